/*
 * Models an order-creation answer: an int code, a message and a Data block with the payment
 * details. Data holds an activity URL, an ali_app_pay string, a pay_code and two structured
 * blocks, WechatPay and QQPay, each with its own nonce, sign and timestamp fields. The Gson
 * annotation on WechatPay shows that Gson fills these objects from JSON.
 */
package com.lornelia.cloud.bean;

/**
 * Every top-level field has a setter, so an instance can also be built or adjusted by hand and not
 * only read.
 */
public class CreateOrderBean {
    private int code;
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Has getters only; each pay field is null when its block was never set, so callers must check
     * the one they use.
     */
    public static class Data {
        private String activity_url;
        /**
         * A plain string, unlike the two object blocks beside it.
         */
        private String ali_app_pay;
        private String pay_code;
        private QQPay qq_app_pay;
        private WechatPay wechat_app_pay;

        public String getActivity_url() {
            return activity_url;
        }

        public String getAli_app_pay() {
            return ali_app_pay;
        }

        public String getPay_code() {
            return pay_code;
        }

        public QQPay getQq_app_pay() {
            return qq_app_pay;
        }

        public WechatPay getWechat_app_pay() {
            return wechat_app_pay;
        }

        public static class WechatPay {
            private String noncestr;
            /**
             * Java does not allow package as a field name, so Gson maps the JSON key "package"
             * onto packageValue. getPackage and setPackage keep that key's name on the accessors.
             */
            @com.google.gson.annotations.SerializedName("package")
            private String packageValue;
            private String partnerid;
            private String prepayid;
            private String sign;
            /**
             * A String here but an int in QQPay, so handling shared by the two needs a conversion.
             */
            private String timestamp;

            public String getNoncestr() {
                return noncestr;
            }

            public String getPackage() {
                return packageValue;
            }

            public void setPackage(String packageValue) {
                this.packageValue = packageValue;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getSign() {
                return sign;
            }

            public String getTimestamp() {
                return timestamp;
            }
        }

        public static class QQPay {
            private String appid;
            private String mch_id;
            private String nonce_str;
            private String prepay_id;
            private String sign;
            private int timestamp;

            public String getAppid() {
                return appid;
            }

            /**
             * appid is the only QQPay field that has a setter.
             */
            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getMch_id() {
                return mch_id;
            }

            public String getNonce_str() {
                return nonce_str;
            }

            public String getPrepay_id() {
                return prepay_id;
            }

            public String getSign() {
                return sign;
            }

            public int getTimestamp() {
                return timestamp;
            }
        }
    }
}
