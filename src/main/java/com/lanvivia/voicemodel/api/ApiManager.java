/*
 * Hands out Retrofit BaseApi services, one per base URL, cached so repeated calls reuse the
 * instance. All services share one OkHttpClient built on first use. Its interceptor adds the
 * stored token to every request at send time. getApi picks the cloud URL for type 1 and the base
 * URL for any other type.
 */
package com.lanvivia.voicemodel.api;

import com.lanvivia.voicemodel.config.AppConstants;
import com.lanvivia.voicemodel.net.api.ApiUrlProvider;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the voice API clients: type 0 is the voice server, type 1 the cloud ("yun") server. Each
 * request carries the signed-in user's token.
 */
public final class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();
    /**
     * Keyed by the resolved base URL, not by type; if the provider returns a new URL, a new
     * service is built and the old one stays cached.
     */
    private final Map<String, BaseApi> apis = new HashMap<>();
    private OkHttpClient client;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public BaseApi getApi(int type) {
        return create(type == 1 ? ApiUrlProvider.getYunUrl() : ApiUrlProvider.getBaseUrl());
    }

    public BaseApi getYunApi() {
        return getApi(1);
    }

    /**
     * Synchronized so concurrent first calls cannot build two clients or two services for one URL.
     */
    private synchronized BaseApi create(String baseUrl) {
        BaseApi api = apis.get(baseUrl);
        if (api == null) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(AppConstants.REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                        .readTimeout(AppConstants.EXTENDED_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                        .addInterceptor(chain -> {
                            // The token is read on each request, so a new sign-in takes effect
                            // without rebuilding the client.
                            Request request = chain.request().newBuilder()
                                    .header("token", SPUtils.getToken())
                                    .build();
                            return chain.proceed(request);
                        })
                        .build();
            }
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(BaseApi.class);
            apis.put(baseUrl, api);
        }
        return api;
    }
}
