/*
 * Posts partner reports as forms to partner/report on the base URL and passes the outcome to an
 * optional ResultCallback. Both public methods end in report. It fills the form with the type,
 * device id and app version. When partner data is present, it also adds the partner and channel
 * ids and a token that AuthUtil makes from the app key followed by the partner id. Then it
 * enqueues the request. The one shared instance keeps no state between calls.
 */
package com.lornelia.cloud.module.service;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.module.callback.ResultCallback;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.gamestream.core.computers.IdentityManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reports the partner (distribution channel) the app came from: its first install and each
 * launch stage, signed with the partner's app key as the other partner requests are.
 */
public final class PartnerService {
    private static final String TAG = "PartnerService";
    /**
     * Type sent for a first install; launch reports pass their own type string.
     */
    private static final String TYPE_FIRST_INSTALL = "0";

    private static final PartnerService INSTANCE = new PartnerService();

    interface PartnerApi {
        @FormUrlEncoded
        @POST("partner/report")
        Call<SimpleResult> report(@FieldMap Map<String, String> params);
    }

    private PartnerService() {
    }

    public static PartnerService getInstance() {
        return INSTANCE;
    }

    public void reportFirstInstall(PartnerData partnerData, ResultCallback callback) {
        report(TYPE_FIRST_INSTALL, partnerData, "reportFirstInstall", callback);
    }

    /** Reports a launch stage: "1" the app started, "2" the home screen came up. */
    public void reportLaunch(String type, ResultCallback callback) {
        // Partner data is read anew on each launch report; if it is null, the form carries no
        // partner fields.
        report(type, PartnerUtil.getPartnerData(AppInfo.getContext()), "reportLaunch", callback);
    }

    private void report(String type, PartnerData partnerData, final String function, final ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("uniquely", IdentityManager.getDeviceId(AppInfo.getContext()));
        params.put("version", AppInfo.getVersionName());
        // Without partner data the request still goes out, with only type, uniquely and version.
        if (partnerData != null) {
            params.put("partner_id", "" + partnerData.getPartnalId());
            params.put("channel_code", "" + partnerData.getChannelId());
            // With app key "k" and partner id 7, the text passed to AuthUtil is "k7".
            params.put("token", AuthUtil.createAuth(partnerData.getAppKey() + "" + partnerData.getPartnalId()));
        }
        // A new service is created for each report and the request runs asynchronously, so the
        // method returns at once.
        ApiFactory.create(ApiFactory.getBaseUrl(), PartnerApi.class).report(params).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                // Both an HTTP error and an empty body count as failure, with the status in the
                // message, e.g. "HTTP 500", or "HTTP 200" for an empty body.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFail(failLog(function, call, new IllegalStateException("HTTP " + response.code())));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(failLog(function, call, t));
                }
            }
        });
    }

    /**
     * Tag and class name are both TAG; the URL is taken from the request that failed.
     */
    private static DLFailLog failLog(String function, Call<?> call, Throwable t) {
        DLFailLog failLog = new DLFailLog(1);
        failLog.setTag(TAG);
        failLog.setClassName(TAG);
        failLog.setFunctionName(function);
        failLog.setUrl(call.request().url().toString());
        failLog.setThrowable(t);
        return failLog;
    }
}
