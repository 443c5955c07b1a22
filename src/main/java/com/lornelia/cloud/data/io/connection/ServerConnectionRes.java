/*
 * Models the reply to a cloud-PC connection request as plain fields with getters. It holds
 * top-level codes, flags and a message, plus nested objects for the server's addresses and ports,
 * the queue position, a rental account, the IDC and a TencentInfo block. Every nested object and
 * boxed field stays null until assigned, so callers must check before reading through them. A few
 * setters let callers overwrite the id, message, some ports, the inner IP, the product code and
 * the queue index after parsing.
 */
package com.lornelia.cloud.data.io.connection;

public class ServerConnectionRes {
    /**
     * Kept as an int rather than a boolean and read through is_time_slot(), not a get-prefixed
     * getter.
     */
    private int is_time_slot;
    /**
     * c_id and deduct_type are boxed, so they stay null when never assigned, unlike the int
     * fields, which default to 0. Unboxing them without a check throws NullPointerException.
     */
    private Integer c_id;
    private Integer deduct_type;
    private int game_type;
    private IdcInfo idc_info;
    private String msg;
    private int op_type;
    private String pay_code;
    /**
     * This top-level product_code is a separate field from ServerInfo.productCode; setting one
     * does not change the other.
     */
    private String product_code;
    private QueueInfo queue_info;
    private RentInfo rent_info;
    private ServerInfo server_info;
    private TencentInfo tencent_info;
    private int time_slot_in;

    public int is_time_slot() {
        return is_time_slot;
    }

    public Integer getC_id() {
        return c_id;
    }

    public void setC_id(Integer c_id) {
        this.c_id = c_id;
    }

    public Integer getDeduct_type() {
        return deduct_type;
    }

    public int getGame_type() {
        return game_type;
    }

    public IdcInfo getIdc_info() {
        return idc_info;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getOp_type() {
        return op_type;
    }

    public String getPay_code() {
        return pay_code;
    }

    public String getProduct_code() {
        return product_code;
    }

    public QueueInfo getQueue_info() {
        return queue_info;
    }

    public RentInfo getRent_info() {
        return rent_info;
    }

    public ServerInfo getServer_info() {
        return server_info;
    }

    public TencentInfo getTencent_info() {
        return tencent_info;
    }

    public int getTime_slot_in() {
        return time_slot_in;
    }

    /**
     * Every port here is a boxed Integer, so a port that was never assigned reads as null; check
     * it before assigning it to an int.
     */
    public static class ServerInfo {
        private Integer audioport;
        private Integer centport;
        private Integer control_port;
        private Integer cursorport;
        private Integer httpcentport;
        private String innerip;
        private Integer op_status;
        /**
         * productCode is camel case while its neighbours are not; it has a setter, and setting it
         * leaves the outer product_code as it was.
         */
        private String productCode;
        private String realip;
        private String ser_id;
        private String session_key;
        private Integer speedport;
        private Integer tcpvideoport;
        private Integer toolport;
        private Integer videoport;

        public Integer getAudioport() {
            return audioport;
        }

        public Integer getCentport() {
            return centport;
        }

        public Integer getControl_port() {
            return control_port;
        }

        public Integer getCursorport() {
            return cursorport;
        }

        public Integer getHttpcentport() {
            return httpcentport;
        }

        public void setHttpcentport(Integer httpcentport) {
            this.httpcentport = httpcentport;
        }

        public String getInnerip() {
            return innerip;
        }

        public void setInnerip(String innerip) {
            this.innerip = innerip;
        }

        public Integer getOp_status() {
            return op_status;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getRealip() {
            return realip;
        }

        public String getSer_id() {
            return ser_id;
        }

        public String getSession_key() {
            return session_key;
        }

        public Integer getSpeedport() {
            return speedport;
        }

        public Integer getTcpvideoport() {
            return tcpvideoport;
        }

        public void setTcpvideoport(Integer tcpvideoport) {
            this.tcpvideoport = tcpvideoport;
        }

        public Integer getToolport() {
            return toolport;
        }

        public Integer getVideoport() {
            return videoport;
        }
    }

    /**
     * The nested class and its single field share the name idc_info: the outer getter returns this
     * object, and its own getIdc_info() returns the string.
     */
    public static class IdcInfo {
        private String idc_info;

        public String getIdc_info() {
            return idc_info;
        }
    }

    /**
     * Both values are Strings, the account number included, and neither has a setter.
     */
    public static class RentInfo {
        private String g_account_num;
        private String g_account_pwd;

        public String getG_account_num() {
            return g_account_num;
        }

        public String getG_account_pwd() {
            return g_account_pwd;
        }
    }

    /**
     * index is a String here, while QueueInfoRes and ServerQueueConfirmRes keep theirs as an int,
     * so values need converting between them.
     */
    public static class QueueInfo {
        private String index;
        private int queue_assist;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public int getQueue_assist() {
            return queue_assist;
        }
    }
}
