/*
 * Declares Retrofit calls for session endpoints; each returns an unexecuted Call for the caller to
 * run. @Url methods post to whatever address the caller passes, and the rest resolve a path
 * constant against the Retrofit base URL. Form-encoded methods send the map as fields;
 * postNetworkInfo sends its object as the body.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.networkinfo.NetworkInfoReq;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 会话相关的站点接口。地址写在 BaseApi 里的接口用 @Url 传入完整地址，其余为相对站点前缀的路径。
 */
public interface SessionAppService {

    String PATH_REPAIR_SERVER = "api/index.php/serverMange/repair_server";
    String PATH_PUSH_START = "api/index.php/service/push_start";
    String PATH_GAME_ADS = "api/index.php/service/game_ads";
    String PATH_DISCOUNT_PERIOD = "api/index.php/serverMange/discount_period";
    String PATH_MERRY_GO_ROUND = "api/index.php/service/merry_go_round";
    String PATH_CLOSE_BOUNCED = "v1/provider/close_bounced";
    String PATH_NETWORK_INFO = "api/index.php/log/network_info";

    @FormUrlEncoded
    @POST
    Call<ResponseBean<Object>> post(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Not form-encoded, since Retrofit rejects that without fields; this posts an empty body.
     */
    @POST
    Call<ResponseBean<Object>> post(@Url String url);

    @FormUrlEncoded
    @POST
    Call<SessionUserInfoRes> getSessionUserInfo(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<PartnerConsumeConfirmRes> partnerConsumeConfirm(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(PATH_REPAIR_SERVER)
    Call<RepairServerRes> repairServer(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(PATH_GAME_ADS)
    Call<ResponseBean<AdBean>> getAds(@FieldMap Map<String, String> params);

    @POST(PATH_NETWORK_INFO)
    Call<ResponseBean<Object>> postNetworkInfo(@Body NetworkInfoReq req);
}
