/*
 * Generic holder of one payload of type T, with getter and setter. It also nests NewUserCoupon,
 * which holds a hint message and a layer picture, both settable.
 */
package com.lornelia.cloud.bean;

/**
 * A push message whose payload is carried in data.
 */
public class DataBeanMsg<T> {
    /**
     * Java erases T at runtime, so this class cannot tell what type data holds; the code that
     * creates or reads it supplies that type.
     */
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static class NewUserCoupon {
        private String hintMsg;
        private String layerPic;

        public String getHintMsg() {
            return hintMsg;
        }

        public void setHintMsg(String hintMsg) {
            this.hintMsg = hintMsg;
        }

        public String getLayerPic() {
            return layerPic;
        }

        public void setLayerPic(String layerPic) {
            this.layerPic = layerPic;
        }
    }
}
