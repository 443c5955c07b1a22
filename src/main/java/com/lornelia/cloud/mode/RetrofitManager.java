/*
 * Hands out the site API by delegating to ApiFactory.getApi, which caches the underlying Retrofit
 * client.
 */
package com.lornelia.cloud.mode;

import com.lornelia.cloud.net.api.BaseApi;

/**
 * The site API client.
 */
public final class RetrofitManager {

    private RetrofitManager() {
    }

    public static BaseApi getService() {
        return ApiFactory.getApi();
    }
}
