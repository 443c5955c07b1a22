/*
 * Declares the user centre endpoints for Retrofit under the URL read from ApiFactory once when the
 * interface initializes; baseUrl, BASE_URL and yunUrl are three names for that one string. Every
 * method returns an Observable, so nothing is sent until it is subscribed. The answer wrappers
 * differ by endpoint, so each caller must read the answer the way its type defines.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;
import com.lornelia.cloud.bean.ModifyCityBean;
import com.lornelia.cloud.bean.ModifySexBean;
import com.lornelia.cloud.bean.PackCodeCheckBean;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.SwitchControlBean;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.net.response.Response;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user centre API (yun): profile, binding, codes, banners, switches, prompts and service
 * details. Requests carry signed parameters (ParamsBuilder).
 */
public interface YunApi {
    String baseUrl = ApiFactory.getYunUrl();
    String BASE_URL = baseUrl;
    String yunUrl = baseUrl;

    /**
     * Answers a bare BaseEncryptData rather than a Response, as getPrompt does.
     */
    @FormUrlEncoded
    @POST("yun/account_binding")
    Observable<BaseEncryptData> accountBinding(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yun/nickname")
    Observable<Response<Object>> changeNickname(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yun/city")
    Observable<ApiResponse2<ModifyCityBean>> modifyUserCity(@FieldMap Map<String, String> params);

    /**
     * City and sex changes answer ApiResponse2, whose getResult reads the payload.
     */
    @FormUrlEncoded
    @POST("yun/sex")
    Observable<ApiResponse2<ModifySexBean>> modifyUserSex(@FieldMap Map<String, String> params);

    /**
     * Avatar and feedback send a multipart body the caller builds, so they carry no form
     * annotation. The avatar answer is ApiResponse, the feedback answer ApiResponse2.
     */
    @POST("yun/avatar")
    Observable<ApiResponse<Object>> upload(@Body MultipartBody body);

    @POST("yun/feedback")
    Observable<ApiResponse2<Object>> uploadFeedback(@Body MultipartBody body);

    /**
     * Checking a code and exchanging it are separate requests, both with fields from the map.
     */
    @FormUrlEncoded
    @POST("yun/pack_code")
    Observable<Response<PackCodeCheckBean>> checkIsPackCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yun/exchange_code")
    Observable<Response<Object>> exchangeCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yun/banner")
    Observable<Response<List<BannerInfo.BannerInfoDetial>>> getBannerInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yun/switch_control")
    Observable<Response<SwitchControlBean>> getSwitchControl(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yun/prompt")
    Observable<BaseEncryptData> getPrompt(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yun/service_authority")
    Observable<Response<Object>> getServiceAuthority(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yun/service_info")
    Observable<Response<ServiceInfo>> getServiceInfo(@FieldMap Map<String, String> params);

    /**
     * Logs out on the yun path with a Response wrapper, separate from the site logout in BaseApi.
     */
    @FormUrlEncoded
    @POST("yun/logout")
    Observable<Response<Object>> loginOut(@FieldMap Map<String, String> params);
}
