/*
 * Envelope whose payload groups the online time with two status-and-message pairs, one for
 * switch_anliang and one for the time slot, plus a cancel status. Every field is private with only
 * a getter, so values stay at their defaults (null, 0) unless written from outside the class.
 */
package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 会话时长信息：已在线时长（"时:分:秒"）、按量计费和时段包的状态
 */
public class SessionUserInfoRes extends ResponseBean<SessionUserInfoRes.SessionUserInfo> {

    public static class SessionUserInfo implements INoProguard {
        /**
         * A nested object, so getOnlinetime() is null until set, and its value has to be checked
         * before reading the time string.
         */
        private OnlineTime onlinetime;
        private int switch_anliang_status;
        private String switch_anliang_msg;
        private int cancel_status;
        private int timeSlotStatus;
        private String timeSlotMsg;

        public OnlineTime getOnlinetime() {
            return onlinetime;
        }

        public int getSwitch_anliang_status() {
            return switch_anliang_status;
        }

        public String getSwitch_anliang_msg() {
            return switch_anliang_msg;
        }

        public int getCancel_status() {
            return cancel_status;
        }

        public int getTimeSlotStatus() {
            return timeSlotStatus;
        }

        public String getTimeSlotMsg() {
            return timeSlotMsg;
        }
    }

    public static class OnlineTime implements INoProguard {
        private String value;
        /**
         * An int rather than a boolean; the meaning of its values is not fixed here.
         */
        private int time_slot_in;

        public String getValue() {
            return value;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }
    }
}
