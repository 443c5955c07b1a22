/*
 * Holds one resource's resid and its idc list. Each IdcListBean is a candidate server with string
 * fields for delay, queue counts, address and title. IdcListBean orders itself by parsed delay and
 * then by parsed queue length, so a sort puts the fastest, least crowded idc first.
 */
package com.lornelia.cloud.app.testserver.bean;

import java.util.List;

public class TestServerInfoNew {
    private List<TestServerInfoNew.IdcListBean> idc_list;
    private String resid;

    public List<TestServerInfoNew.IdcListBean> getIdc_list() {
        return idc_list;
    }

    public void setIdc_list(List<TestServerInfoNew.IdcListBean> idc_list) {
        this.idc_list = idc_list;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    /**
     * Comparable, so a list of idcs can be sorted directly; the ordering ignores is_default and
     * the other queue counts.
     */
    public static class IdcListBean implements Comparable<IdcListBean> {
        /**
         * delay and queue_num are kept as strings and parsed only inside compareTo.
         */
        private String delay;
        private String expqueue_num;
        private String feequeue_num;
        private String id;
        private String ip;
        private boolean is_default;
        private String netFluctuate;
        private String port;
        private String queue_num;
        private String resid;
        private String title;

        public String getDelay() {
            return delay;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public String getExpqueue_num() {
            return expqueue_num;
        }

        public void setExpqueue_num(String expqueue_num) {
            this.expqueue_num = expqueue_num;
        }

        public String getFeequeue_num() {
            return feequeue_num;
        }

        public void setFeequeue_num(String feequeue_num) {
            this.feequeue_num = feequeue_num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public boolean is_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public String getNetFluctuate() {
            return netFluctuate;
        }

        public void setNetFluctuate(String netFluctuate) {
            this.netFluctuate = netFluctuate;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getQueue_num() {
            return queue_num;
        }

        public void setQueue_num(String queue_num) {
            this.queue_num = queue_num;
        }

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Lower delay first, then the shorter queue; an idc without a delay goes last.
         */
        @Override
        public int compareTo(IdcListBean other) {
            // A delay that does not parse counts as Integer.MAX_VALUE, so it sorts after any real
            // delay: "30" comes before "45", which comes before null or "30.5".
            int byDelay = Integer.compare(number(delay, Integer.MAX_VALUE), number(other.delay, Integer.MAX_VALUE));
            // Ties on delay fall to queue_num, where a bad value counts as 0 and so sorts first:
            // with delay "30" on both, queue "2" comes before "5", and a missing queue comes
            // before both.
            return byDelay != 0 ? byDelay : Integer.compare(number(queue_num, 0), number(other.queue_num, 0));
        }

        /**
         * Catches every exception from parseInt, including the NumberFormatException it throws for
         * null, blanks, decimals or text such as "12ms", and returns fallback instead.
         */
        private static int number(String value, int fallback) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return fallback;
            }
        }
    }
}
