/*
 * Carries one list of GameInfo entries. Each entry is a set of display fields: a click type code,
 * description, id, jump link, main image, name, rank value and tags. The getters and setters only
 * store and return values, so the order of the list is whatever the caller put in it.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class GameRankBean {

    private List<GameInfo> list;

    public List<GameInfo> getList() {
        return list;
    }

    public void setList(List<GameInfo> list) {
        this.list = list;
    }

    /**
     * Non-static inner class: constructing one with new outside GameRankBean needs an enclosing
     * instance, e.g. rank.new GameInfo().
     */
    public class GameInfo {
        private int click_type;

        private String desc;

        private String id;

        private String jump_link;

        private String main_img;

        private String name;

        /**
         * Kept as a String, so nothing here parses or compares it as a number; sorting by it
         * numerically needs the caller to convert it first.
         */
        private String rank_value;

        private List<String> tags;

        public int getClick_type() {
            return click_type;
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getJump_link() {
            return jump_link;
        }

        public String getMain_img() {
            return main_img;
        }

        public String getName() {
            return name;
        }

        public String getRank_value() {
            return rank_value;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setClick_type(int click_type) {
            this.click_type = click_type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJump_link(String jump_link) {
            this.jump_link = jump_link;
        }

        public void setMain_img(String main_img) {
            this.main_img = main_img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRank_value(String rank_value) {
            this.rank_value = rank_value;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

    }
}
