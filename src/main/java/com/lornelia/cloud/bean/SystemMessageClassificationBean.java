/*
 * Splits unread counts into two kinds, Activity and Notice, each a nested class with one not_read
 * int. Only notice can be replaced, and either stays null if never filled.
 */
package com.lornelia.cloud.bean;

public class SystemMessageClassificationBean {
    private Activity activity;
    private Notice notice;

    public Activity getActivity() {
        return activity;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public static class Activity {
        private int not_read;

        public int getNot_read() {
            return not_read;
        }
    }

    public static class Notice {
        private int not_read;

        public int getNot_read() {
            return not_read;
        }
    }
}
