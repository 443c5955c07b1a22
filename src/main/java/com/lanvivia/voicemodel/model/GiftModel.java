/*
 * A list of gift records; each Data has a creation time as text, a crystal value, an image link, a
 * name, and the sender and rewarder.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class GiftModel implements Serializable {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Both people in a record are UserInfoModel, so the same getters work for sender and rewarder.
     */
    public static class Data implements Serializable {
        private String created_at;
        private int crystal;
        private String img_url;
        private String name;
        private UserInfoModel rewarder;
        private UserInfoModel sender;

        public String getCreated_at() {
            return created_at;
        }

        public int getCrystal() {
            return crystal;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }

        public UserInfoModel getRewarder() {
            return rewarder;
        }

        public UserInfoModel getSender() {
            return sender;
        }
    }
}
