/*
 * Holds the idcs that answered a speed test, grouped per server; SpeedTestTask opens one group for
 * each run of reachable idcs that share a resid.
 */
package com.lornelia.cloud.app.testserver.bean;

import java.util.List;

public class UseableIdc {
    private List<UseableIdc.IdcListBean> idc_list;

    public List<UseableIdc.IdcListBean> getIdc_list() {
        return idc_list;
    }

    public void setIdc_list(List<UseableIdc.IdcListBean> idc_list) {
        this.idc_list = idc_list;
    }

    public static class IdcListBean {
        /**
         * Delay in whole milliseconds, kept as text.
         */
        private String delay;
        private String id;

        public String getDelay() {
            return delay;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
