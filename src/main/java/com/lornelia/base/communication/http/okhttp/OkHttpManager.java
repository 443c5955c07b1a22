/*
 * A lazily created singleton hands out one OkHttpClient. init must run before getOkHttpClient
 * returns anything but null, and any later init call keeps the first client.
 */
package com.lornelia.base.communication.http.okhttp;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient the stream module's requests share. It is null until init.
 */
public class OkHttpManager {

    private static final long TIMEOUT_SECONDS = 15;
    /**
     * 10 MiB (10 × 1024 × 1024 = 10,485,760 bytes) of disk cache, used only when init gets a
     * context.
     */
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    /**
     * Volatile so that getOkHttpClient, which is not synchronized, sees the client built under
     * init's lock.
     */
    private volatile OkHttpClient okHttpClient;

    private static final class Holder {
        private static final OkHttpManager INSTANCE = new OkHttpManager();
    }

    public static OkHttpManager getInstance() {
        return Holder.INSTANCE;
    }

    private OkHttpManager() {
    }

    public synchronized void init(Context context) {
        if (okHttpClient != null) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        // A null context still gives a client with the timeouts and retry, but with no disk cache.
        if (context != null) {
            builder.cache(new Cache(new File(context.getCacheDir(), "okhttp"), CACHE_SIZE));
        }
        okHttpClient = builder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
