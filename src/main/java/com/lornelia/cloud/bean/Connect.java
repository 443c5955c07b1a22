/*
 * Groups the nested holders of a connection answer, with DataBean as the top shape. DataBean links
 * a string c_data, a list of TestServerInfo entries, a QueData, a list of Meal entries, a TipsBean
 * and a UserData. Meal carries one server entry's addresses, a set of int ports, and account,
 * session and product strings, and some of these can be rewritten through setters. QueBean,
 * GameMode and CdataBean are separate holders that DataBean does not reference.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/**
 * Has no fields of its own and serves only as a namespace for the nested types.
 */
public class Connect {
    /**
     * One entry of DataBean's ser_data list; its int fields read 0 and its string fields null
     * until something sets them.
     */
    public static class Meal {
        private String account_num;
        private String account_pwd;
        /**
         * All the int port fields (audio, cent, control, cursor, httpcent, push flow, speed,
         * tcpvideo, tool, video) hold 0 until set, so a port of 0 cannot be told apart from an
         * unset one.
         */
        private int audioport;
        private String btn_msg;
        private String c_type;
        private int centport;
        private String cid;
        private int control_port;
        private int cursorport;
        private String game_list;
        private String game_mark;
        private int httpcentport;
        /**
         * innerip and ip are two separate address strings, and each can be replaced through its
         * own setter.
         */
        private String innerip;
        private String ip;
        private String login_name;
        private String msg;
        private String paycode;
        private String pcode;
        private int product_vip;
        private String productcode;
        private int push_flow_port;
        private String server_idc_id;
        private String session_key;
        private int speed_port;
        /**
         * GameMode has its own startMode field; the two are separate, so setting one leaves the
         * other unchanged.
         */
        private int startMode;
        private int tcpvideoport;
        private int toolport;
        private int videoport;
        /**
         * TipsBean keeps its own vip_status, and nothing here keeps the two values in step.
         */
        private int vip_status;

        public String getAccount_num() {
            return account_num;
        }

        public String getAccount_pwd() {
            return account_pwd;
        }

        public int getAudioport() {
            return audioport;
        }

        public String getBtn_msg() {
            return btn_msg;
        }

        public String getC_type() {
            return c_type;
        }

        public int getCentport() {
            return centport;
        }

        public String getCid() {
            return cid;
        }

        /**
         * UserData also has a cid with its own setter; they are separate copies, and changing one
         * does not touch the other.
         */
        public void setCid(String cid) {
            this.cid = cid;
        }

        public int getControl_port() {
            return control_port;
        }

        public void setControl_port(int control_port) {
            this.control_port = control_port;
        }

        public int getCursorport() {
            return cursorport;
        }

        public String getGame_list() {
            return game_list;
        }

        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        /**
         * game_mark has a setter but no getter, so within this class it can be written but not
         * read back.
         */
        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public int getHttpcentport() {
            return httpcentport;
        }

        public void setHttpcentport(int httpcentport) {
            this.httpcentport = httpcentport;
        }

        public String getInnerip() {
            return innerip;
        }

        public void setInnerip(String innerip) {
            this.innerip = innerip;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPaycode() {
            return paycode;
        }

        public String getPcode() {
            return pcode;
        }

        public int getProduct_vip() {
            return product_vip;
        }

        public String getProductcode() {
            return productcode;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public int getPush_flow_port() {
            return push_flow_port;
        }

        public void setPush_flow_port(int push_flow_port) {
            this.push_flow_port = push_flow_port;
        }

        public String getServer_idc_id() {
            return server_idc_id;
        }

        public String getSession_key() {
            return session_key;
        }

        public int getSpeed_port() {
            return speed_port;
        }

        public int getStartMode() {
            return startMode;
        }

        public void setStartMode(int startMode) {
            this.startMode = startMode;
        }

        public int getTcpvideoport() {
            return tcpvideoport;
        }

        public void setTcpvideoport(int tcpvideoport) {
            this.tcpvideoport = tcpvideoport;
        }

        public int getToolport() {
            return toolport;
        }

        public int getVideoport() {
            return videoport;
        }

        public int getVip_status() {
            return vip_status;
        }
    }

    /**
     * Top-level shape that links the nested holders. Each getter returns the stored reference,
     * which is null when that part was never set.
     */
    public static class DataBean {
        private String c_data;
        /**
         * Both lists may be null rather than empty when never set, so code that iterates them
         * needs a null check first.
         */
        private List<TestServerInfo> idc_data;
        private QueData que_data;
        private List<Connect.Meal> ser_data;
        private Connect.TipsBean tips_data;
        private UserData user_data;

        public String getC_data() {
            return c_data;
        }

        public List<TestServerInfo> getIdc_data() {
            return idc_data;
        }

        public QueData getQue_data() {
            return que_data;
        }

        public List<Connect.Meal> getSer_data() {
            return ser_data;
        }

        public Connect.TipsBean getTips_data() {
            return tips_data;
        }

        public UserData getUser_data() {
            return user_data;
        }

        /**
         * Holds only an int order, while QueBean keeps order as a String, so the two cannot be
         * used in place of each other without conversion.
         */
        public static class QueData {
            private int order;

            public int getOrder() {
                return order;
            }
        }

        public static class UserData {
            private String cid;
            private String product_code;
            /**
             * A separate int from QueBean's queue_assist, defaulting to 0.
             */
            private int queue_assist;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getProduct_code() {
                return product_code;
            }

            public int getQueue_assist() {
                return queue_assist;
            }
        }
    }

    /**
     * Standalone holder of an order string and an int queue_assist, kept apart from DataBean's
     * QueData and UserData.
     */
    public static class QueBean {
        private String order;
        private int queue_assist;

        public String getOrder() {
            return order;
        }

        public int getQueue_assist() {
            return queue_assist;
        }
    }

    /**
     * Holds an int g_mark and an int startMode, and only startMode has a setter.
     */
    public static class GameMode {
        private int g_mark;
        private int startMode;

        public int getG_mark() {
            return g_mark;
        }

        public int getStartMode() {
            return startMode;
        }

        public void setStartMode(int startMode) {
            this.startMode = startMode;
        }
    }

    public static class CdataBean {
        private String login_name;

        public String getLogin_name() {
            return login_name;
        }
    }

    /**
     * not_bean and vip_status are ints that read 0 when never set.
     */
    public static class TipsBean {
        private String btn_msg;
        private int not_bean;
        private int vip_status;

        public String getBtn_msg() {
            return btn_msg;
        }

        public int getNot_bean() {
            return not_bean;
        }

        public int getVip_status() {
            return vip_status;
        }
    }
}
