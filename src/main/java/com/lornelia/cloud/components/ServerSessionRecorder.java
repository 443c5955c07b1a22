package com.lornelia.cloud.components;

import com.lornelia.cloud.util.SharedPrefs;

/**
 * Keeps the product and the cloud PC's inner IP of the last session the user connected to.
 */
public final class ServerSessionRecorder {
    public static final String KEY_PRODUCT_CODE = "last_session_product_code";
    public static final String KEY_INNER_IP = "last_session_inner_ip";

    private ServerSessionRecorder() {
    }

    public static void saveProductCode(String productCode) {
        SharedPrefs.putValue(KEY_PRODUCT_CODE, productCode);
    }

    public static void saveInnerIp(String innerIp) {
        SharedPrefs.putValue(KEY_INNER_IP, innerIp);
    }
}
