/*
 * Holds a whole-number flag for today's check-in and a list of per-day CheckInBean entries. Each
 * entry carries a day number, an icon string, an id, its own check-in flag, two string lists of
 * rewards and a position value. Every member is a plain getter or setter that stores and returns
 * exactly what it is given, with no validation, conversion or copying of lists.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class DailyCheckBean {
    private int today_is_checkin;
    /**
     * Stays null until setList is called. getList returns the stored reference, so a caller that
     * changes the returned list changes this bean's list too.
     */
    private List<CheckInBean> list;

    public List<CheckInBean> getList() {
        return list;
    }

    public int getToday_is_checkin() {
        return today_is_checkin;
    }

    public void setList(List<CheckInBean> list) {
        this.list = list;
    }

    public void setToday_is_checkin(int today_is_checkin) {
        this.today_is_checkin = today_is_checkin;
    }

    /**
     * Declared as a non-static inner class, so creating one with new from outside needs an
     * existing DailyCheckBean instance, as in outer.new CheckInBean().
     */
    public class CheckInBean {
        private int day;
        private String icon;
        private int id;
        private int is_checkin;
        private List<String> reward_member;
        private List<String> reward_normal;
        private int today_checkin_position;

        public int getDay() {
            return day;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getIs_checkin() {
            return is_checkin;
        }

        public List<String> getReward_member() {
            return reward_member;
        }

        public List<String> getReward_normal() {
            return reward_normal;
        }

        public int getToday_checkin_position() {
            return today_checkin_position;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_checkin(int is_checkin) {
            this.is_checkin = is_checkin;
        }

        public void setReward_member(List<String> reward_member) {
            this.reward_member = reward_member;
        }

        public void setReward_normal(List<String> reward_normal) {
            this.reward_normal = reward_normal;
        }

        public void setToday_checkin_position(int today_checkin_position) {
            this.today_checkin_position = today_checkin_position;
        }

    }
}
