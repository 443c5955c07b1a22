/*
 * Sends the session, billing and repair requests and passes each outcome to exactly one listener.
 * Each method builds form fields with params, gets a Call from a Retrofit service made by
 * RetrofitClient, and hands it to enqueue. enqueue sorts the outcome into one of three cases: a
 * 2xx body, a non-2xx answer whose error body is read into the same bean type, or a transport
 * failure. The lambda in each method then maps those five values onto its listener's callback.
 * Every method returns its Call at once; after cancellation nothing is delivered, and a null
 * listener receives nothing.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.api.listener.OnConsumptionByVolumeListener;
import com.lornelia.gamestream.core.api.listener.OnDiscountPeriodListener;
import com.lornelia.gamestream.core.api.listener.OnExitServerMsgListener;
import com.lornelia.gamestream.core.api.listener.OnGetAdsListener;
import com.lornelia.gamestream.core.api.listener.OnGetMerryGoRoundListener;
import com.lornelia.gamestream.core.api.listener.OnGetQuitSessionTipListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionAppListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionInfoListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.api.listener.OnPostDelayTimeListener;
import com.lornelia.gamestream.core.api.listener.OnPushStartListener;
import com.lornelia.gamestream.core.api.listener.OnQuitSessionAppListener;
import com.lornelia.gamestream.core.api.listener.OnRechargeCloseListener;
import com.lornelia.gamestream.core.api.listener.OnRechargeReminderListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServiceListener;
import com.lornelia.gamestream.core.api.listener.OnRestartSessionListener;
import com.lornelia.gamestream.core.api.listener.OnServerSwitchListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSystemResetSessionListener;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.CommonErrRes;
import com.lornelia.gamestream.core.io.connection.ExitServerMsgRes;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.io.connection.RechargeReminderRes;
import com.lornelia.gamestream.core.io.connection.ServerSwitchRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 会话应用相关请求。每个请求异步发出并返回 Call，供 SiteApi 按监听取消；已取消的请求不再回调。
 */
class SessionAppApi {

    /**
     * This tag serves as both the tag and the class name of every DLFailLog that failLog builds.
     */
    private static final String TAG = "SessionAppApi";

    /**
     * 一次请求的结果：reply 为 null 表示没有收到可解析的回复
     */
    private interface Result<T extends ResponseBean<?>> {
        /**
         * isOnline is true only for a 2xx answer with a body. errRes is filled for every other
         * answer that arrived, including a 2xx with an empty body. failure is set only when no
         * answer arrived, so errRes and failure are never both set.
         */
        void onResult(boolean isOnline, T reply, String msg, CommonErrRes errRes, Throwable failure);
    }

    /**
     * Each request asks RetrofitClient for a SessionAppService; methods that need a different
     * factory call RetrofitClient directly instead.
     */
    private SessionAppService site() {
        return RetrofitClient.createService(SessionAppService.class);
    }

    /**
     * Builds form fields from alternating keys and values and turns a null value into an empty
     * string; a repeated key keeps its last value. Example: params("c_id", null, "type", "2")
     * gives c_id empty and type "2".
     */
    private static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        // The test i + 1 < length stops before an unpaired last element, so params("a", "1", "b")
        // yields only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 发出请求。2xx 且有返回体时 isOnline 为 true；非 2xx 时把错误体读成 code/msg 交给 errRes 和 reply。
     */
    private static <T extends ResponseBean<?>> Call<T> enqueue(Call<T> call, final Class<T> type, final Result<T> result) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A cancelled call reports nothing at all, so a caller that cancelled never
                // receives the result.
                if (call.isCanceled()) {
                    return;
                }
                T body = response.body();
                // Both a 2xx status and a body are required; a 2xx with no body falls through to
                // the error path below, where errRes gets that 2xx code.
                if (response.isSuccessful() && body != null) {
                    // A null server msg becomes an empty string, so msg is never null on this
                    // path.
                    result.onResult(true, body, body.getMsg() == null ? "" : body.getMsg(), null, null);
                    return;
                }
                // The error body is parsed into the same bean type as a success, so a 4xx or 5xx
                // answer that carries a code and msg still gives the listener a reply.
                T errorBody = null;
                try {
                    if (response.errorBody() != null) {
                        // string() reads the whole error body. Gson parses it against the plain
                        // ResponseBean class, because the runtime class carries no generic
                        // argument.
                        errorBody = GsonHelper.getGson().fromJson(response.errorBody().string(), type);
                    }
                } catch (Exception e) {
                    // An unreadable or non-JSON error body is treated as absent rather than
                    // thrown, which leaves reply null and lets the HTTP status describe the error.
                    errorBody = null;
                }
                // The server's msg is preferred; without one, the HTTP reason phrase from
                // response.message() is used.
                String msg = errorBody != null && errorBody.getMsg() != null ? errorBody.getMsg() : response.message();
                // The code also prefers the body's code. For example, a 502 with an HTML error
                // page fails to parse, so errRes gets code 502 and the reason phrase.
                CommonErrRes errRes = new CommonErrRes(errorBody != null ? errorBody.getCode() : response.code(), msg);
                // Here reply is the parsed error body or null, and isOnline is false even though
                // an answer arrived.
                result.onResult(false, errorBody, msg == null ? "" : msg, errRes, null);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (!call.isCanceled()) {
                    // Transport failures arrive here with reply and errRes null, including a
                    // timeout, no connection, or a 2xx body the converter could not read; the
                    // message comes from DLException.
                    result.onResult(false, null, message(t), null, t);
                }
            }
        });
        // The Call is returned before any result arrives, so the caller can cancel it.
        return call;
    }

    @SuppressWarnings("unchecked")
    private static Class<ResponseBean<Object>> objectBean() {
        // The double cast only satisfies the compiler: generic arguments are erased, so at runtime
        // this helper and the other bean helpers all return ResponseBean.class.
        return (Class<ResponseBean<Object>>) (Class<?>) ResponseBean.class;
    }

    private static String message(Throwable t) {
        // Turns a Throwable into a display message through DLException, using the application
        // context.
        return DLException.getException(AppInfo.getContext(), t).getExceptionMsg();
    }

    /**
     * Wraps a transport failure for listeners that take a DLFailLog, with the function name
     * recording which request failed.
     */
    private static DLFailLog failLog(String functionName, Throwable t) {
        DLFailLog failLog = new DLFailLog(1);
        failLog.setFunctionName(functionName);
        failLog.setUrl("");
        failLog.setThrowable(t);
        failLog.setTag(TAG);
        failLog.setClassName(TAG);
        return failLog;
    }

    Call doRepairServer(String ca_id, int type, final OnRepairServerListener l) {
        // type is sent as its decimal text, so 3 goes out as "3".
        return enqueue(site().repairServer(params("c_id", ca_id, "type", String.valueOf(type))), RepairServerRes.class,
                (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        // The listener's code is 0 when there is no errRes, that is on success and
                        // on transport failure; otherwise it is the server code or the HTTP code.
                        l.onRepairServer(isOnline, reply, msg, errRes == null ? 0 : errRes.getCode());
                    }
                });
    }

    Call doGetQuitSessionTip(String userid, String ca_id, String imei, final OnGetQuitSessionTipListener l) {
        return enqueue(site().post(BaseApi.QUIT_SESSION_TIP_ADDRESS, params("userid", userid, "c_id", ca_id, "imei", imei)),
                objectBean(), (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        // The raw outcome is passed on unchanged, and reply may be null whenever
                        // isOnline is false.
                        l.onGetQuitSessionTip(isOnline, reply, msg);
                    }
                });
    }

    /**
     * The path comes from a SessionAppService constant rather than from BaseApi, and only c_id is
     * sent.
     */
    Call doPushStart(String c_id, final OnPushStartListener l) {
        return enqueue(site().post(SessionAppService.PATH_PUSH_START, params("c_id", c_id)), objectBean(),
                (isOnline, reply, msg, errRes, failure) -> {
                    if (l == null) {
                        return;
                    }
                    // reply.isSuccess() cannot hit a null here, because isOnline implies a body. A
                    // 2xx whose body reports failure still goes to onFail with the server's msg.
                    if (isOnline && reply.isSuccess()) {
                        l.onSuccess();
                    } else {
                        l.onFail(msg);
                    }
                });
    }

    Call doSystemResetSession(String type, String ca_id, final OnSystemResetSessionListener l) {
        return enqueue(site().post(BaseApi.SYSTEM_RESET_SESSION_ADDRESS, params("type", type, "c_id", ca_id)),
                objectBean(), (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onSystemResetSession(isOnline, reply, msg);
                    }
                });
    }

    Call doRestartSession(String type, String userid, String ca_id, final OnRestartSessionListener l) {
        return enqueue(site().post(BaseApi.RESTART_SESSION_ADDRESS, params("type", type, "userid", userid, "c_id", ca_id)),
                objectBean(), (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onRestartSession(isOnline, reply, msg);
                    }
                });
    }

    Call doGetSessionUserInfo(String user_i, String imei, String token, String ca_id, String t,
                              final OnGetSessionUserInfoListener l) {
        // Uses the dedicated getSessionUserInfo call, with its address passed in, and expects a
        // SessionUserInfoRes instead of a generic bean.
        return enqueue(site().getSessionUserInfo(BaseApi.GET_SESSION_USER_INFO_ADDRESS,
                params("user_i", user_i, "imei", imei, "token", token, "c_id", ca_id, "t", t)), SessionUserInfoRes.class,
                (isOnline, reply, msg, errRes, failure) -> {
                    if (l == null) {
                        return;
                    }
                    // Only a transport failure takes the failed path. A non-2xx answer calls the
                    // success callback with the parsed error body, or with null when that body did
                    // not parse.
                    if (failure != null) {
                        l.onGetSessionUserInfoFailed(failLog("doGetSessionUserInfo", failure));
                    } else {
                        l.onGetSessionUserInfoSuccess(reply);
                    }
                });
    }

    Call doGetSessionInfo(String c_id, final OnGetSessionInfoListener l) {
        return enqueue(site().post(BaseApi.GET_SESSION_INFO_ADDRESS, params("c_id", c_id)), objectBean(),
                (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onGetSessionInfo(isOnline, reply, msg);
                    }
                });
    }

    Call doSetTimeOff(String user_id, String c_id, String in_minute, String out_minute, final OnSetTimeOffListener l) {
        // in_minute and out_minute go out as given; a null value is sent as an empty field.
        return enqueue(site().post(BaseApi.SET_TIME_0FF_ADDRESS,
                params("user_id", user_id, "c_id", c_id, "in_minute", in_minute, "out_minute", out_minute)),
                objectBean(), (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onSetTimeOff(isOnline, reply, msg);
                    }
                });
    }

    /**
     * This overload passes a null user_id, which params sends as an empty user_id field.
     */
    Call doSetTimeOff(String c_id, String in_minute, String out_minute, OnSetTimeOffListener l) {
        return doSetTimeOff(null, c_id, in_minute, out_minute, l);
    }

    Call doGetTimeOff(String user_id, String c_id, final OnGetTimeOffListener l) {
        return enqueue(site().post(BaseApi.GET_TIME_OFF_ADDRESS, params("user_id", user_id, "c_id", c_id)),
                objectBean(), (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onGetTimeOff(isOnline, reply, msg);
                    }
                });
    }

    /**
     * As with the short doSetTimeOff, the missing user_id is sent as an empty field.
     */
    Call doGetTimeOff(String c_id, OnGetTimeOffListener l) {
        return doGetTimeOff(null, c_id, l);
    }

    Call doConsumptionByVolume(String c_id, String userid, final OnConsumptionByVolumeListener l) {
        return enqueue(site().post(BaseApi.CONSUMPTION_BY_VOLUME_ADDRESS, params("c_id", c_id, "userid", userid)),
                objectBean(), (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onConsumptionByVolume(isOnline, reply, msg);
                    }
                });
    }

    Call doGetAds(String c_id, final OnGetAdsListener l) {
        // The c_id argument is sent under the key product_code, and the bean helper declares
        // AdBean as the data type.
        return enqueue(site().getAds(params("product_code", c_id)), adBean(),
                (isOnline, reply, msg, errRes, failure) -> {
                    if (l == null) {
                        return;
                    }
                    // The same check as in doPushStart. onFail also receives isOnline, so a
                    // listener can tell a 2xx refusal apart from a non-2xx answer or a transport
                    // failure.
                    if (isOnline && reply.isSuccess()) {
                        l.onSuccess(reply.getData());
                    } else {
                        l.onFail(isOnline, msg);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static Class<ResponseBean<AdBean>> adBean() {
        return (Class<ResponseBean<AdBean>>) (Class<?>) ResponseBean.class;
    }

    Call doDiscountPeriod(String method, int jet_id, String ca_id, String userid, final OnDiscountPeriodListener l) {
        // jet_id is converted to decimal text; method is sent as an ordinary field.
        return enqueue(site().post(SessionAppService.PATH_DISCOUNT_PERIOD,
                params("method", method, "jet_id", String.valueOf(jet_id), "c_id", ca_id, "userid", userid)),
                objectBean(), (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onDiscountPeriod(isOnline, reply, msg);
                    }
                });
    }

    Call doPostDelayTime(String method, String userid, String ca_id, final OnPostDelayTimeListener l) {
        // The service is built by createPostDelayTimeService rather than site(), so this request
        // uses that factory's client.
        Call<ResponseBean<Object>> call = RetrofitClient.createPostDelayTimeService(SessionAppService.class)
                .post(BaseApi.POST_DELAY_TIME_ADDRESS, params("method", method, "userid", userid, "c_id", ca_id));
        return enqueue(call, objectBean(), (isOnline, reply, msg, errRes, failure) -> {
            if (l != null) {
                // The listener sees a single flag, true only for a 2xx answer whose body reports
                // success; everything else is false, with msg explaining why.
                l.onPostDelayTime(isOnline && reply.isSuccess(), msg);
            }
        });
    }

    Call doGetMerryGoRound(final OnGetMerryGoRoundListener l) {
        // This request sends no form fields.
        return enqueue(site().post(SessionAppService.PATH_MERRY_GO_ROUND), objectBean(),
                (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onGetMerryGoRound(isOnline, reply, msg);
                    }
                });
    }

    Call doLogout(String userId, String caId, final OnLogoutServiceListener l) {
        // Goes through the createServiceBc factory and BcApi rather than SessionAppService.
        return enqueue(RetrofitClient.createServiceBc(BcApi.class).logoutService(params("c_id", userId, "param_pub", caId)),
                logoutBean(), (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onLogoutRes(isOnline, reply, msg);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static Class<ResponseBean<LogoutServiceRes>> logoutBean() {
        return (Class<ResponseBean<LogoutServiceRes>>) (Class<?>) ResponseBean.class;
    }

    Call doExitServerTip(String userId, String caId, final OnExitServerMsgListener l) {
        // The two ids are passed to exitServerMsg as separate arguments, not through params, so
        // nulls are not turned into empty strings here.
        Call<ResponseBean<ExitServerMsgRes>> call = RetrofitClient.createServiceBc(BcApi.class).exitServerMsg(userId, caId);
        return enqueue(call, exitBean(), (isOnline, reply, msg, errRes, failure) -> {
            if (l != null) {
                l.onExitSeverMsg(isOnline, reply, msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<ResponseBean<ExitServerMsgRes>> exitBean() {
        return (Class<ResponseBean<ExitServerMsgRes>>) (Class<?>) ResponseBean.class;
    }

    Call doRechargeReminder(final OnRechargeReminderListener l) {
        Call<ResponseBean<RechargeReminderRes>> call = RetrofitClient.createServiceBc(BcApi.class).getRechargeReminder();
        return enqueue(call, reminderBean(), (isOnline, reply, msg, errRes, failure) -> {
            if (l != null) {
                // This listener, like the one in doServerSwitch, also receives errRes, so it can
                // read the server or HTTP code of a non-2xx answer.
                l.onRechargeReminder(isOnline, reply, msg, errRes);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<ResponseBean<RechargeReminderRes>> reminderBean() {
        return (Class<ResponseBean<RechargeReminderRes>>) (Class<?>) ResponseBean.class;
    }

    Call doIsShowClose(final OnRechargeCloseListener l) {
        // Uses the createServiceBc factory with SessionAppService and posts to PATH_CLOSE_BOUNCED
        // without fields.
        Call<ResponseBean<Object>> call = RetrofitClient.createServiceBc(SessionAppService.class)
                .post(SessionAppService.PATH_CLOSE_BOUNCED);
        return enqueue(call, objectBean(), (isOnline, reply, msg, errRes, failure) -> {
            if (l != null) {
                l.onRechargeClose(isOnline, reply, msg);
            }
        });
    }

    Call doRepair(String caId, String userId, int type, final OnRepairServiceListener l) {
        Call<ResponseBean<String>> call = RetrofitClient.createServiceBc(BcApi.class)
                .repairService(params("c_id", caId, "user_id", userId, "type", String.valueOf(type)));
        return enqueue(call, stringBean(), (isOnline, reply, msg, errRes, failure) -> {
            if (l != null) {
                // The String-typed reply is copied field by field into a ResponseBean<Object>, the
                // type the listener takes; a null reply stays null.
                ResponseBean<Object> res = null;
                if (reply != null) {
                    res = new ResponseBean<>();
                    res.setCode(reply.getCode());
                    res.setMsg(reply.getMsg());
                    res.setData(reply.getData());
                }
                l.onRepairService(isOnline, res, msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<ResponseBean<String>> stringBean() {
        return (Class<ResponseBean<String>>) (Class<?>) ResponseBean.class;
    }

    Call doServerSwitch(String type, String status, String caId, final OnServerSwitchListener l) {
        Call<ResponseBean<ServerSwitchRes>> call = RetrofitClient.createServiceBc(BcApi.class)
                .severSwitch(params("type", type, "status", status, "param_pub", caId));
        return enqueue(call, switchBean(), (isOnline, reply, msg, errRes, failure) -> {
            if (l != null) {
                l.onServerSwitch(isOnline, reply, msg, errRes);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<ResponseBean<ServerSwitchRes>> switchBean() {
        return (Class<ResponseBean<ServerSwitchRes>>) (Class<?>) ResponseBean.class;
    }

    Call doGetSessionApp(final OnGetSessionAppListener l) {
        return enqueue(site().post(BaseApi.SESSION_APP_ADDRESS), objectBean(),
                (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onGetSessionApp(isOnline, reply, msg);
                    }
                });
    }

    Call doQuitSessionApp(String type, String userid, String ca_id, final OnQuitSessionAppListener l) {
        return enqueue(site().post(BaseApi.QUIT_SESSION_APP_ADDRESS, params("type", type, "userid", userid, "c_id", ca_id)),
                objectBean(), (isOnline, reply, msg, errRes, failure) -> {
                    if (l != null) {
                        l.onQuitSessionApp(isOnline, reply, msg);
                    }
                });
    }

    Call doPartnerConsumeConfirm(String ticket, String config, String app, String configChecksum, String appChecksum,
                                 String ca_id, int type, final OnPartnerConsumeConfirmListener l) {
        // Goes through the createServiceGW factory and expects PartnerConsumeConfirmRes itself, a
        // ResponseBean subclass, as the reply type; the int type is sent as decimal text.
        Call<PartnerConsumeConfirmRes> call = RetrofitClient.createServiceGW(SessionAppService.class)
                .partnerConsumeConfirm(BaseApi.PARTNER_CONSUME_CONFIRM, params("ticket", ticket, "config", config,
                        "app", app, "config_checksum", configChecksum, "app_checksum", appChecksum,
                        "c_id", ca_id, "type", String.valueOf(type)));
        return enqueue(call, PartnerConsumeConfirmRes.class, (isOnline, reply, msg, errRes, failure) -> {
            if (l == null) {
                return;
            }
            // Any parsed reply counts as success here, including the error body of a non-2xx
            // answer; only a missing reply reaches the failed callback.
            if (reply != null) {
                l.onPartnerConsumeConfirmSuccess(reply);
            } else {
                // When no transport failure occurred, as with an unparseable non-2xx answer, an
                // IOException carrying msg is created so the fail log always has a throwable.
                l.onPartnerConsumeConfirmFialed(failLog("doPartnerConsumeConfirm",
                        failure != null ? failure : new java.io.IOException(msg)));
            }
        });
    }
}
