/*
 * Holds a cancellation application's info; CancellationProcessFragment reads its status, treating
 * 1 or a missing info as under review.
 */
package com.lornelia.cloud.app.cancellationaccount.bean;

public class CancellationApplicationBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
