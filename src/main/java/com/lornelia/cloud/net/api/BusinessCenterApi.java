/*
 * Declares the business centre endpoints for Retrofit under the URL read from ApiFactory when the
 * interface is first initialized; baseUrl and businessCenterUrl hold that same string. Every
 * method returns an Observable of Response, so no request goes out until it is subscribed.
 * Parameters arrive in one of three ways: a serialized body, form fields from a map, or query
 * values. Several GETs take no parameters at all.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.cancellationaccount.bean.CancelAgreementBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CityBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UserRechargedBean;
import com.lornelia.cloud.bean.DailyCheckAwardBean;
import com.lornelia.cloud.bean.DailyCheckBean;
import com.lornelia.cloud.bean.FangkuaiCheckBean;
import com.lornelia.cloud.bean.HomePopAdBean;
import com.lornelia.cloud.bean.MaybeLikeProductBean;
import com.lornelia.cloud.bean.SecretBean;
import com.lornelia.cloud.bean.SystemMessageClassificationBean;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.DlLoginResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;
import io.reactivex.Observable;
import java.util.Map;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The business centre API: password sign-in, cancellation and phone replacement, daily check,
 * pop-up ads, hang-up time, shares and product checks.
 */
public interface BusinessCenterApi {
    String baseUrl = ApiFactory.getBusinessCenterUrl();
    String businessCenterUrl = baseUrl;

    /**
     * The request object is sent as the body, converted by the Retrofit converter, not as form
     * fields.
     */
    @POST("center/login")
    Observable<Response<DlLoginResult>> dlPWLogin(@Body DlLoginReq req);

    /**
     * Takes no arguments; the GET carries only its path.
     */
    @GET("center/share_task")
    Observable<Response<Object>> doShareTask();

    @GET("center/game_check")
    Observable<Response<FangkuaiCheckBean>> fangKuaiGameCheck(@Query("code") String code);

    @GET("center/cancellation/agreement")
    Observable<Response<CancelAgreementBean>> getCancellationAgreement();

    @GET("center/cancellation/record")
    Observable<Response<CancellationApplicationBean>> getCancellationRecord();

    /**
     * Form fields come from the map; a null map, key or value fails the request in Retrofit.
     */
    @FormUrlEncoded
    @POST("center/cancellation/submit")
    Observable<Response<CancellationSubmitBean>> submitCancellation(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("center/cancellation/revoke")
    Observable<Response<Object>> revokeCancellation(@FieldMap Map<String, String> params);

    @GET("center/city")
    Observable<Response<CityBean>> getCityInfo();

    @GET("center/recharge")
    Observable<Response<UserRechargedBean>> getUserRechargeInfo();

    /**
     * The multipart body is sent as given, so the caller builds every part, files and fields
     * alike.
     */
    @POST("center/images")
    Observable<Response<UploadImagesBean>> uploadImages(@Body MultipartBody body);

    @GET("center/replacement/record")
    Observable<Response<ReplacePhoneRecord>> getReplacementRecord();

    @FormUrlEncoded
    @POST("center/replacement/submit")
    Observable<Response<Object>> submitReplacement(@FieldMap Map<String, String> params);

    /**
     * Shares its path with dailyCheck below: GET lists the check-in days, while POST checks in.
     */
    @GET("center/daily_check")
    Observable<Response<DailyCheckBean>> getDailyCheckList();

    /** Checks the user in for today; answers the day's award. */
    @POST("center/daily_check")
    Observable<Response<DailyCheckAwardBean>> dailyCheck();

    /**
     * Both values go in the query string; a null one is left out.
     */
    @GET("center/pop_ad")
    Observable<Response<HomePopAdBean>> getHomePopAd(@Query("platform") String platform, @Query("channel") String channel);

    @GET("center/hang_up_time")
    Observable<Response<Object>> getHangUpTime();

    /**
     * Reading uses a GET with no parameters; setting is a form post with the new values in the
     * map.
     */
    @FormUrlEncoded
    @POST("center/set_hang_up_time")
    Observable<Response<Object>> setHangUpTime(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("center/maybe_like")
    Observable<Response<MaybeLikeProductBean>> getMaybeLikeProducts(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("center/message_classes")
    Observable<Response<SystemMessageClassificationBean>> getSystemMessageClassification(@FieldMap Map<String, String> params);

    /**
     * The order id is the only parameter, sent as order_id in the query.
     */
    @GET("center/secret")
    Observable<Response<SecretBean>> identifySecret(@Query("order_id") String orderId);
}
