package com.lornelia.cloud.mode;

/**
 * Base URL of the connection server (bc).
 */
public final class RetrofitUtil {

    private RetrofitUtil() {
    }

    public static String getBcUrl() {
        return ApiFactory.getBcUrl();
    }
}
