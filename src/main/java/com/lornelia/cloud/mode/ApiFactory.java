/*
 * Maps each server address to a cached Retrofit client and hands out typed service proxies from
 * it. Each URL getter passes its constant through server(), so one system property redirects them
 * all; the push host has its own override. Each client is built from the shared OkHttp client via
 * newBuilder and adds a SocketHeaderInterceptor.
 */
package com.lornelia.cloud.mode;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.util.ServerUrls;
import com.lornelia.cloud.websocket.SocketHeaderInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the app's servers, one Retrofit per base URL. The system
 * property cloud.server (e.g. http://127.0.0.1:8080), when set, replaces every base URL.
 */
public final class ApiFactory {
    public static final String SERVER_PROPERTY = "cloud.server";

    /**
     * Entries are never removed: there is one per distinct base-URL string, so two spellings of
     * the same host get two clients. A plain HashMap is used, so it is read and written only
     * inside the synchronized create().
     */
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    private ApiFactory() {
    }

    static String server(String address) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return address;
        }
        return server.endsWith("/") ? server : server + "/";
    }

    /** The site (connections, accounts, orders). */
    public static String getBaseUrl() {
        return server(ServerUrls.ZK_WAP_URL);
    }

    public static String getGatewayUrl() {
        return server(ServerUrls.GW_URL);
    }

    public static String getYunUrl() {
        return server(ServerUrls.YUN_URL);
    }

    public static String getBusinessCenterUrl() {
        return server(ServerUrls.OPEN_URL);
    }

    public static String getLogUrl() {
        return server(ServerUrls.STAT_URL);
    }

    public static String getErrUrl() {
        return server(ServerUrls.WAP_ESS_URL);
    }

    public static String getEssUrl() {
        return server(ServerUrls.API_ESS_URL);
    }

    public static String getBcUrl() {
        return server(ServerUrls.BC_URL);
    }

    /** The host of the push WebSocket: the system property cloud.push.server, else the gateway's. */
    public static String getPushUrl() {
        // This override is not passed through server(), so no slash is added; when it is absent,
        // the gateway URL is used, which is redirected.
        String push = System.getProperty("cloud.push.server");
        return push == null || push.isEmpty() ? getGatewayUrl() : push;
    }

    public static synchronized <T> T create(String baseUrl, Class<T> service) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(OkHttpManager.getInstance().getOkHttpClient().newBuilder()
                            .addInterceptor(new SocketHeaderInterceptor()).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // The client is cached only after build succeeds, so a base URL that Retrofit rejects
            // throws on every call and is never stored.
            RETROFITS.put(baseUrl, retrofit);
        }
        // The Retrofit client is reused, but a new service proxy is returned on each call.
        return retrofit.create(service);
    }

    public static <T> T createService(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    /** The site API. */
    public static BaseApi getApi() {
        // BaseApi.baseUrl is used as given; this call does not route it through server().
        return create(BaseApi.baseUrl, BaseApi.class);
    }

    /**
     * getUserApi, getService, getApiService and getInstance all return the same site API as
     * getApi.
     */
    public static BaseApi getUserApi() {
        return getApi();
    }

    public static BaseApi getService() {
        return getApi();
    }

    public static BaseApi getApiService() {
        return getApi();
    }

    public static BaseApi getInstance() {
        return getApi();
    }

    /** An avatar upload: the user's signed name and the picture as the "file" part. */
    public static MultipartBody createUploadPart(String uname, File avatar) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(MultipartBody.Part.createFormData("uname", null, RequestBody.create(null, uname)))
                .addPart(MultipartBody.Part.createFormData("auth", null, RequestBody.create(null,
                        ParamsBuilder.create("uname", uname).build().get(ParamsBuilder.KEY_AUTH))))
                .addFormDataPart("file", avatar.getName(), RequestBody.create(MediaType.parse("image/*"), avatar))
                .build();
    }
}
