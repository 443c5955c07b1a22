/*
 * Keeps one lazily built Retrofit per backend, each pairing the shared OkHttpClient from
 * OkHttpManager with a Gson converter. A create method first makes sure the builders exist,
 * calling init with empty strings when its builder is null. It then builds and caches its Retrofit
 * on first use and returns a proxy for the requested interface. Because a cached instance is never
 * rebuilt, the public init only affects backends whose Retrofit has not been built yet, so custom
 * base URLs must be supplied before the first create call for that backend.
 */
package com.lornelia.gamestream.core.api;

import android.text.TextUtils;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.base.util.GsonHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static final String BC_URL_DEV = "http://bcdev.cloud.example/";
    public static final String BC_URL_RELEASE = "http://bc.cloud.example/";
    public static final String BC_URL_TEST = "http://bctest.cloud.example/";
    public static final String BC_URL_PRE = "http://bcpre.cloud.example/";
    public static final String BC_URL_RC = "http://bcrc.cloud.example/";

    /**
     * Built from the test host in every mode, so only the gamestream.server property changes it;
     * the same holds for VSR_ADDRESS below.
     */
    private final static String BC_ADDRESS=BaseApi.server(BC_URL_TEST);

    private final static String VSR_DEV="http://gatewaydev.cloud.example/";
    private final static String VSR_RELEASE="https://gateway.cloud.example/";
    private final static String VSR_TEST="http://gatewaytest.cloud.example/";
    private final static String VSR_PRE="http://gatewaypre.cloud.example/";
    private final static String VSR_ADDRESS=BaseApi.server(VSR_TEST);

    /**
     * Each backend has a builder assigned by init and a Retrofit built from it on first create; a
     * null Retrofit means it has not been built yet.
     */
    private static Retrofit retrofit;
    private static Retrofit.Builder mBuilder;
    private static Retrofit.Builder mPostDelayTimeBuilder; //提交丢包率

    private static Retrofit retrofitYun;
    private static Retrofit.Builder mBuilderYun;//大容量

    private static Retrofit retrofitGW;
    private static Retrofit.Builder mBuilderGW;

    private static Retrofit retrofitVSR;
    private static Retrofit.Builder mBuilderVSR;

    private static Retrofit retrofitBc;
    private static Retrofit.Builder mBcApi;

    private static Retrofit retrofitGateWay;
    private static Retrofit.Builder mBuilderGateWay;

    private static Retrofit retrofitPostDelayTime;


    public static <S> S createGateWay(Class<S> serviceClass) {

        // init assigns all builders together, so this branch only runs when no init has happened
        // yet, and it installs the default BaseApi addresses.
        if (mBuilderGateWay == null) {
            init();
        }

        if (retrofitGateWay == null) {
            retrofitGateWay = mBuilderGateWay
                    .client(OkHttpManager.getInstance().getOkHttpClient())
                    .build();
        }
        // The Retrofit instance is reused, while create returns a new proxy for serviceClass on
        // each call.
        return retrofitGateWay.create(serviceClass);
    }

    /**
     * Follows the same lazy pattern against the packet-loss stat base.
     */
    public static <S> S createPostDelayTimeService(Class<S> serviceClass) {

        if (mPostDelayTimeBuilder == null) {
            init();
        }

        if (retrofitPostDelayTime == null) {
            retrofitPostDelayTime = mPostDelayTimeBuilder
                    .client(OkHttpManager.getInstance().getOkHttpClient())
                    .build();
        }
        return retrofitPostDelayTime.create(serviceClass);
    }


    /**
     * Uses the main site base; repeated calls share one Retrofit and so one OkHttpClient.
     */
    public static <S> S createService(Class<S> serviceClass) {

        if (mBuilder == null) {
            init();
        }

        if (retrofit == null) {
            retrofit = mBuilder
                    .client(OkHttpManager.getInstance().getOkHttpClient())
                    .build();
        }
        return retrofit.create(serviceClass);
    }

    /**
     * Uses the large-capacity base, BASE_ADDRESS_YUN by default.
     */
    public static <S> S createServiceYun(Class<S> serviceClass) {

        if (mBuilderYun == null) {
            init();
        }

        if (retrofitYun == null) {
            retrofitYun = mBuilderYun
                    .client(OkHttpManager.getInstance().getOkHttpClient())
                    .build();
        }
        return retrofitYun.create(serviceClass);
    }

    /**
     * Uses the gateway prefix base, BASE_GW_ADDRESS by default, not the separate gateway base that
     * createGateWay uses.
     */
    public static <S> S createServiceGW(Class<S> serviceClass) {

        if (mBuilderGW == null) {
            init();
        }

        if (retrofitGW == null) {
            retrofitGW = mBuilderGW
                    .client(OkHttpManager.getInstance().getOkHttpClient())
                    .build();
        }
        return retrofitGW.create(serviceClass);
    }

    /**
     * Uses VSR_ADDRESS, which no argument of init can override.
     */
    public static <S> S createServiceVSR(Class<S> serviceClass) {

        if (mBuilderVSR == null) {
            init();
        }

        if (retrofitVSR == null) {
            retrofitVSR = mBuilderVSR
                    .client(OkHttpManager.getInstance().getOkHttpClient())
                    .build();
        }
        return retrofitVSR.create(serviceClass);
    }

    /**
     * Uses BC_ADDRESS, which also cannot be overridden through init.
     */
    public static <S> S createServiceBc(Class<S> serviceClass) {

        if (mBcApi == null) {
            init();
        }

        if (retrofitBc == null) {
            retrofitBc = mBcApi
                    .client(OkHttpManager.getInstance().getOkHttpClient())
                    .build();
        }
        return retrofitBc.create(serviceClass);
    }

    private static void init() {
        // Empty strings make every builder fall back to its BaseApi address.
        init("","","","","");
    }

    public static void init(String baseUrl,String postDelayUrl,String yunUrl,String gwUrl,String gateWayUrl) {
        mBuilder = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(baseUrl) ? BaseApi.BASE_ADDRESS :baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));
        mPostDelayTimeBuilder = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(postDelayUrl)?BaseApi.BASE_POST_DELAY_TIME_ADDRESS:postDelayUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));
        mBuilderYun = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(yunUrl)?BaseApi.BASE_ADDRESS_YUN : yunUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));
        mBuilderGW = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(gwUrl)? BaseApi.BASE_GW_ADDRESS :gwUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));
        mBuilderGateWay = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(gateWayUrl)? BaseApi.BASE_GATEWAY_ADDRESS :gateWayUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));
        // The VSR and BC builders ignore the init arguments and always take their fixed addresses.
        mBuilderVSR=new Retrofit.Builder()
                .baseUrl(VSR_ADDRESS)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));
        mBcApi=new Retrofit.Builder()
                .baseUrl(BC_ADDRESS)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()));
    }

}
