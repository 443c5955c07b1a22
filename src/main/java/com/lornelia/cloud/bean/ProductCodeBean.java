/*
 * Describes a list of ProductCode records, each with its own nested ClientInfo, for mapping
 * through Gson. Two ProductCode fields use Gson's @SerializedName, so their JSON keys differ from
 * their Java names: game_name fills product_info_name and often_image fills product_info_icon,
 * both when reading and when writing. The nested classes are static, so each can be created
 * without an outer instance. Every other member simply stores and returns its value.
 */
package com.lornelia.cloud.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductCodeBean {

    private List<ProductCode> list;

    public List<ProductCode> getList() {
        return list;
    }

    public void setList(List<ProductCode> list) {
        this.list = list;
    }

    public static class ProductCode {
        private int attention;
        private int click_type;
        /**
         * Holds a separate ClientInfo object. It is null when Gson finds no client value, so code
         * reading fields through getClient() must check for null first.
         */
        private ClientInfo client;
        private String desc;
        private int game_status;
        private String last_use_time;
        /**
         * Unlike the snake_case fields around it, this one is camelCase. Gson uses that exact name
         * as its key under the default naming policy.
         */
        private int liveCount;
        private String product_code;
        private int status;
        private boolean isInQueue;
        /**
         * The annotation fixes the JSON key to game_name, so renaming this Java field does not
         * change what is read. Changing the annotation value changes which key fills it.
         */
        @SerializedName("game_name")
        private String product_info_name;
        /**
         * Same pattern as above: the often_image key maps to product_info_icon, and renaming the
         * field, getter or setter leaves that mapping unchanged.
         */
        @SerializedName("often_image")
        private String product_info_icon;

        public int getAttention() {
            return attention;
        }

        public int getClick_type() {
            return click_type;
        }

        public ClientInfo getClient() {
            return client;
        }

        public String getDesc() {
            return desc;
        }

        public int getGame_status() {
            return game_status;
        }

        public String getLast_use_time() {
            return last_use_time;
        }

        public int getLiveCount() {
            return liveCount;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_info_icon() {
            return product_info_icon;
        }

        public String getProduct_info_name() {
            return product_info_name;
        }

        public int getStatus() {
            return status;
        }

        public boolean isInQueue() {
            return isInQueue;
        }

        public void setAttention(int attention) {
            this.attention = attention;
        }

        public void setClick_type(int click_type) {
            this.click_type = click_type;
        }

        public void setClient(ClientInfo client) {
            this.client = client;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGame_status(int game_status) {
            this.game_status = game_status;
        }

        public void setInQueue(boolean inQueue) {
            isInQueue = inQueue;
        }

        public void setLast_use_time(String last_use_time) {
            this.last_use_time = last_use_time;
        }

        public void setLiveCount(int liveCount) {
            this.liveCount = liveCount;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setProduct_info_icon(String product_info_icon) {
            this.product_info_icon = product_info_icon;
        }

        public void setProduct_info_name(String product_info_name) {
            this.product_info_name = product_info_name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Static nested class with its own fields. Its status and productcode are separate from
         * ProductCode's status and product_code, and nothing here copies values between them.
         */
        public static class ClientInfo {
            private int c_type;
            private String cid;
            private int game_type;
            private int is_duration;
            private int mode;
            private String productcode;
            private String regcloudtime;
            private int status;
            private int time_slot_status;

            public int getC_type() {
                return c_type;
            }

            public String getCid() {
                return cid;
            }

            public int getGame_type() {
                return game_type;
            }

            public int getIs_duration() {
                return is_duration;
            }

            public int getMode() {
                return mode;
            }

            public String getProductcode() {
                return productcode;
            }

            public String getRegcloudtime() {
                return regcloudtime;
            }

            public int getStatus() {
                return status;
            }

            public int getTime_slot_status() {
                return time_slot_status;
            }

            public void setC_type(int c_type) {
                this.c_type = c_type;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setGame_type(int game_type) {
                this.game_type = game_type;
            }

            public void setIs_duration(int is_duration) {
                this.is_duration = is_duration;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public void setProductcode(String productcode) {
                this.productcode = productcode;
            }

            public void setRegcloudtime(String regcloudtime) {
                this.regcloudtime = regcloudtime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTime_slot_status(int time_slot_status) {
                this.time_slot_status = time_slot_status;
            }

        }
    }
}
