/*
 * Carries a list of header frame entries, each with a name, image address, description, expiry
 * time, time limit, ownership and usage flags, a per-user frame id and a select flag. The outer
 * class only wraps the list, and PicFrame holds plain fields with getters and setters.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class WearPicFrameBean {

    /**
     * Public as well as exposed through getList and setList, so it can be replaced directly; it is
     * null until assigned, and both accessors pass the same list reference without copying.
     */
    public List<PicFrame> list;


    public List<PicFrame> getList() {
        return list;
    }

    public void setList(List<PicFrame> list) {
        this.list = list;
    }



    /**
     * A non-static inner class, so each PicFrame is tied to an enclosing WearPicFrameBean and code
     * outside must create it as outer.new PicFrame().
     */
    public class PicFrame {

        private String desc;
        private String expire_time;
        private String header_frame_img;
        private String header_frame_name;
        private int is_have;
        private int is_used;
        /**
         * Unlike is_have and is_used, which are ints, this flag is a boolean.
         */
        private boolean select;
        private int time_limit;
        private int user_header_frame_id;

        public String getDesc() {
            return desc;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getHeader_frame_img() {
            return header_frame_img;
        }

        public String getHeader_frame_name() {
            return header_frame_name;
        }

        public int getIs_have() {
            return is_have;
        }

        public int getIs_used() {
            return is_used;
        }


        public int getTime_limit() {
            return time_limit;
        }

        public int getUser_header_frame_id() {
            return user_header_frame_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setHeader_frame_img(String header_frame_img) {
            this.header_frame_img = header_frame_img;
        }

        public void setHeader_frame_name(String header_frame_name) {
            this.header_frame_name = header_frame_name;
        }

        public void setIs_have(int is_have) {
            this.is_have = is_have;
        }

        public void setIs_used(int is_used) {
            this.is_used = is_used;
        }


        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setTime_limit(int time_limit) {
            this.time_limit = time_limit;
        }

        public void setUser_header_frame_id(int user_header_frame_id) {
            this.user_header_frame_id = user_header_frame_id;
        }
    }
}
