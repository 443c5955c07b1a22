/*
 * A list of attention entries, each with a user, reason, follow flag and the AttentionUserBean
 * that FollowModel also uses.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class HomeAttentionModel implements Serializable {
    private List<HomeAttention> list;

    public List<HomeAttention> getList() {
        return list;
    }

    public static class HomeAttention implements Serializable {
        private FollowModel.DataBean.AttentionUserBean attention_user;
        private String reason;
        /**
         * A UserBean here, whereas FollowModel's DataBean uses UserInfoModel, so the two lists are
         * read through different getters.
         */
        private UserBean user;
        private boolean follow;

        public FollowModel.DataBean.AttentionUserBean getAttention_user() {
            return attention_user;
        }

        public String getReason() {
            return reason;
        }

        public UserBean getUser() {
            return user;
        }

        public boolean isFollow() {
            return follow;
        }
    }
}
