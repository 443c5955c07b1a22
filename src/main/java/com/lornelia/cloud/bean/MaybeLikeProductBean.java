/*
 * Pairs a title string with a list of ProductBean entries. Each entry holds an event id, a numeric
 * id, an item string, a product code, an icon, a product name and a tag list. Both classes only
 * store values, with no checks or copying, so unset fields stay 0 or null.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class MaybeLikeProductBean {
    private List<ProductBean> list;
    private String title;

    public List<ProductBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<ProductBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Non-static inner class, so an instance built with new outside this class needs an enclosing
     * MaybeLikeProductBean, as in bean.new ProductBean().
     */
    public class ProductBean {
        private int event_id;
        /**
         * The id is an int while product_code is a String; the two are separate fields and nothing
         * here keeps them in step.
         */
        private int id;
        private String item;
        private String product_code;
        private String product_icon;
        private String product_name;
        /**
         * getTags returns the stored list itself, and it is null until setTags is called.
         */
        private List<String> tags;

        public int getEvent_id() {
            return event_id;
        }

        public int getId() {
            return id;
        }

        public String getItem() {
            return item;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_icon() {
            return product_icon;
        }

        public String getProduct_name() {
            return product_name;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setEvent_id(int event_id) {
            this.event_id = event_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setProduct_icon(String product_icon) {
            this.product_icon = product_icon;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

    }
}
