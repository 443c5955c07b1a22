/*
 * A list of followed users; each DataBean pairs the user and id with intimacy, online and fans
 * group codes, a reason text and an AttentionUserBean giving the avatar and a status code.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class FollowModel implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private AttentionUserBean attention_user;
        private int intimacy;
        /**
         * isFansGroup and online are int codes, not booleans, and getIsFansGroup returns the int
         * as stored.
         */
        private int isFansGroup;
        private int online;
        private String play_product;
        private String reason;
        private UserInfoModel user;
        /**
         * A long, so ids beyond the int range fit.
         */
        private long user_id;
        private boolean follow;
        /**
         * An int despite the name of isCheck; setCheck is the only setter in DataBean, so this is
         * the one field callers can change.
         */
        private int check;
        private boolean myAttentionList;

        public AttentionUserBean getAttention_user() {
            return attention_user;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public int getIsFansGroup() {
            return isFansGroup;
        }

        public int getOnline() {
            return online;
        }

        public String getPlay_product() {
            return play_product;
        }

        public String getReason() {
            return reason;
        }

        public UserInfoModel getUser() {
            return user;
        }

        public long getUser_id() {
            return user_id;
        }

        public boolean isFollow() {
            return follow;
        }

        public int isCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public boolean isMyAttentionList() {
            return myAttentionList;
        }

        /**
         * HomeAttentionModel uses this same nested type for its entries.
         */
        public static class AttentionUserBean implements Serializable {
            private String avatar;
            /** 1 live, 2 on a mic seat */
            private int status;

            public String getAvatar() {
                return avatar;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
