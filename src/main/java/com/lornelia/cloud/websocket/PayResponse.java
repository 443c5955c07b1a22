package com.lornelia.cloud.websocket;

/**
 * A payment push of the cloud PC socket: payType 1 opens payUrl as a pay page, 2 hands it to the
 * WeChat pay app.
 */
public class PayResponse {
    private PayData data;

    public PayData getData() {
        return data;
    }

    public static class PayData {
        private int payType;
        private String payUrl;

        public int getPayType() {
            return payType;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
