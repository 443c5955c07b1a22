/*
 * A slimmer follow list; each DataBean has only the reason, user, user id and follow flag.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class FollowModel2 implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String reason;
        private UserInfoModel user;
        private long user_id;
        private boolean follow;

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

        /**
         * The one setter, so the follow flag can change in place while the other fields stay as
         * read.
         */
        public void setFollow(boolean follow) {
            this.follow = follow;
        }
    }
}
