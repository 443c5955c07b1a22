/*
 * Models one game category: a tag string and a list of GameInfo entries. Each entry has a
 * description, product code, icon, name and tags, and the tags appear both as one string and as a
 * list.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class GameCategoryBean {
    private List<GameCategoryBean.GameInfo> product;
    /**
     * The only field in the file that has a setter.
     */
    private String tag;

    public List<GameCategoryBean.GameInfo> getProduct() {
        return product;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public static class GameInfo {
        private String desc;
        private String product_code;
        private String product_info_icon;
        private String product_info_name;
        /**
         * tags and tags_arr are separate fields, and nothing here derives one from the other or
         * keeps them in step.
         */
        private String tags;
        private List<String> tags_arr;

        public String getDesc() {
            return desc;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_info_icon() {
            return product_info_icon;
        }

        public String getProduct_info_name() {
            return product_info_name;
        }

        public String getTags() {
            return tags;
        }

        public List<String> getTags_arr() {
            return tags_arr;
        }
    }
}
