/*
 * Wraps a nested Data with msg, show_version and url strings. The outer data, and Data's msg and
 * url, have setters; show_version can only be read, so an instance built in code leaves it null.
 */
package com.lornelia.cloud.bean;

public class UpdateInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String msg;
        private String show_version;
        private String url;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getShow_version() {
            return show_version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
