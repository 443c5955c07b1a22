/*
 * Models a message envelope: a cmd string, a Data wrapper holding raw JSON, and an Ext carrying
 * msgId. The payload stays untyped, so its shape can differ from message to message and is parsed
 * later by whoever reads it.
 */
package com.lornelia.cloud.bean;

public class WssBean {
    private String cmd;
    private Data data;
    private Ext ext;

    public String getCmd() {
        return cmd;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Ext getExt() {
        return ext;
    }

    public static class Data {
        /**
         * A raw Gson tree, not a typed bean: it can be a JSON object, array, primitive or
         * JsonNull, or Java null when absent.
         */
        private com.google.gson.JsonElement data;

        public com.google.gson.JsonElement getData() {
            return data;
        }

        public void setData(com.google.gson.JsonElement data) {
            this.data = data;
        }
    }

    public static class Ext {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }
    }
}
