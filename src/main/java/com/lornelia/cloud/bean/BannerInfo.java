/*
 * Holds one banner entry's display data, read through getters: an image, a click type and URL, a
 * show rule and time, a title and an int group. Only the title can be changed afterwards.
 */
package com.lornelia.cloud.bean;

public class BannerInfo {
    public static class BannerInfoDetial {
        private String ad_image;
        private String click_type;
        private String click_url;
        private String show_rule;
        private String show_time;
        private String title;
        /**
         * Unlike the string fields beside it, this is an int, so it reads 0 rather than null when
         * never set.
         */
        private int visual_group;

        public String getAd_image() {
            return ad_image;
        }

        public String getClick_type() {
            return click_type;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getShow_rule() {
            return show_rule;
        }

        public String getShow_time() {
            return show_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVisual_group() {
            return visual_group;
        }
    }
}
