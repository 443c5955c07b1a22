/*
 * Declares the site endpoints for Retrofit: each method maps to a path under the base URL read
 * from ApiFactory when the interface is first initialized. Most are form posts whose fields come
 * from one map. Observable methods send nothing until subscribed, while Call methods run when
 * executed or enqueued, and each Call runs only once. Answers come in several wrappers (Response,
 * ApiResponse, ApiResponse2, SimpleResult or a bare bean), so callers must read success the way
 * each wrapper defines it.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.CreateOrderBean;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.bean.MoreOpenServerBean;
import com.lornelia.cloud.bean.OrderStatusBean;
import com.lornelia.cloud.bean.ServerReleaseBean;
import com.lanvivia.voicemodel.model.ServiceState;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.TouristsAccount;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.bean.UserSettingData;
import com.lornelia.cloud.bean.UserSettingInfo;
import com.lornelia.cloud.data.io.connect.IpResBean;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.net.response.Response;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The site API: connections, queue, servers, sign-in, accounts, orders and shares. Requests carry
 * signed parameters (ParamsBuilder).
 */
public interface BaseApi {
    /**
     * Evaluated once at interface initialization and fixed after that; BASE_URL is the same
     * string.
     */
    String baseUrl = ApiFactory.getBaseUrl();
    String BASE_URL = baseUrl;

    /**
     * With FieldMap each map entry becomes one form field; Retrofit fails the request for a null
     * map, null key or null value.
     */
    @FormUrlEncoded
    @POST("site/connect")
    Observable<Response<Connect.DataBean>> connect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/ensure_connect")
    Observable<Response<Connect.Meal>> ensureConnect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/ensure_consume")
    Observable<Response<Connect.Meal>> ensureConsume(@FieldMap Map<String, String> params);

    /**
     * Unlike its neighbours this returns a Call of ApiResponse, so the caller enqueues it and
     * checks isSuccess itself.
     */
    @FormUrlEncoded
    @POST("site/ensure_use")
    Call<ApiResponse<Connect.Meal>> ensureUse(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/time_len_mode")
    Observable<Response<Connect.Meal>> enterTimeLenMode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/switch_status")
    Observable<Response<Connect.Meal>> switchStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/change_server")
    Observable<Response<Connect.Meal>> changeServer(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/change_server_text")
    Observable<Response<Object>> getChangeServerText(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/more_open_confirm")
    Observable<Response<MoreOpenServerBean>> anliangConfirm(@FieldMap Map<String, String> params);

    /**
     * Joining the queue, cancelling it and cancelling the assist queue use separate paths; the
     * cancel answers carry no typed payload.
     */
    @FormUrlEncoded
    @POST("site/join_queue")
    Observable<Response<Connect.QueBean>> joinQue(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/cancel_queue")
    Observable<Response<Object>> cancelQue(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/cancel_queue_assist")
    Observable<Response<Object>> cancelQueueAssistResource(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/release_server")
    Observable<Response<ServerReleaseBean>> releaseServer(@FieldMap Map<String, String> params);

    /**
     * Answers a plain SimpleResult rather than a wrapped bean.
     */
    @FormUrlEncoded
    @POST("site/cancel_server")
    Call<SimpleResult> cancelServer(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/reset_server")
    Observable<Response<Object>> resetServer(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/repair_connect")
    Observable<Response<Object>> doRepairServiceConnect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/release_text")
    Observable<Response<Object>> getReleaseTxt(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/ip")
    Observable<Response<IpResBean>> getIp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/test_servers")
    Observable<Response<List<TestServerInfoNew>>> getTestServerList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/useable_idcs")
    Observable<Response<List<SelectedIdcData>>> uploadUseableIdcList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/service_state")
    Observable<Response<List<ServiceState>>> getServiceState(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/login")
    Call<ApiResponse<LoginBean>> login(@FieldMap Map<String, String> params);

    /**
     * Sends a single form field named data and gets back a BaseEncryptData, not a Response
     * wrapper.
     */
    @FormUrlEncoded
    @POST("site/login_business")
    Call<BaseEncryptData> loginBusiness(@Field("data") String data);

    /**
     * Sends uname and pwd as two named form fields instead of a map.
     */
    @FormUrlEncoded
    @POST("site/user_info")
    Call<ApiResponse<UserInfo>> getUserInfo(@Field("uname") String uname, @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("site/tourist")
    Call<TouristsAccount> create_tourists_system(@FieldMap Map<String, String> params);

    /**
     * Wraps the answer in ApiResponse2, so getResult or getIncludeNull reads its payload.
     */
    @FormUrlEncoded
    @POST("site/logout")
    Observable<ApiResponse2<Object>> loginOut(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/push_id")
    Call<SimpleResult> setPushRegisterId(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/idc_mode")
    Call<ApiResponse<UserSettingData>> getAutoSelectIdcMode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/set_idc_mode")
    Call<SimpleResult> setSelectIdcMode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("site/user_setting")
    Observable<Response<UserSettingInfo>> getUserSettingInfo(@FieldMap Map<String, String> params);

    /**
     * A GET whose five values go in the query string; Retrofit leaves out any that are null.
     */
    @GET("site/img_code")
    Call<SimpleResult> getImgCode(@Query("type") String type, @Query("time") String time, @Query("token") String token, @Query("check_type") String checkType, @Query("device") String device);

    @FormUrlEncoded
    @POST("site/create_order")
    Call<CreateOrderBean> createOrder(@FieldMap Map<String, String> params);

    /**
     * Only the pay code is sent, as a query parameter, and the answer is a bare bean.
     */
    @GET("site/order_status")
    Call<OrderStatusBean> queryOrderStatus(@Query("pay_code") String payCode);

    /**
     * Share reports answer a plain SimpleResult, as cancelServer and push_id do.
     */
    @FormUrlEncoded
    @POST("site/share")
    Call<SimpleResult> pageShare(@FieldMap Map<String, String> params);
}
