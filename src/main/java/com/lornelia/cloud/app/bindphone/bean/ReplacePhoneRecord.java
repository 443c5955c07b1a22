/*
 * Wraps an info object holding a record id and a status number; info has no setter, so getInfo()
 * can return null and callers must check.
 */
package com.lornelia.cloud.app.bindphone.bean;

public class ReplacePhoneRecord {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private int id;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
