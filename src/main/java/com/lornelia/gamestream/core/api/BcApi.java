/*
 * Declares the provider endpoints as Retrofit calls whose result is a ResponseBean wrapping each
 * typed payload; callers receive an unexecuted Call. Every path starts with a slash, so Retrofit
 * resolves it from the host root of the base URL and drops any path the base carries.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.ExitServerMsgRes;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.io.connection.RechargeReminderRes;
import com.lornelia.gamestream.core.io.connection.ServerSwitchRes;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface BcApi {



    /**
     * 服务器切换
     */
    @PUT("/v1/provider/server_switch")
    Call<ResponseBean<ServerSwitchRes>> severSwitch(@Body HashMap<String, String> param);

    /**
     * 获取充值提醒
     */
    @POST("/v1/provider/get_bounced")
    Call<ResponseBean<RechargeReminderRes>> getRechargeReminder();


    /**
     * 服务器维修
     */
    @PUT("/v1/provider/server_repair")
    Call<ResponseBean<String>> repairService(@Body HashMap<String, String> param);

    /**
     * 退出服务器，获取退出弹窗提醒
     */
    @GET("/v1/provider/exit_server_msg")
    Call<ResponseBean<ExitServerMsgRes>> exitServerMsg(@Query("c_id") String ca_id,@Query("param_pub") String param_pub);


    @HTTP(method = "DELETE", path = "/v1/provider/server", hasBody = true)
    Call<ResponseBean<LogoutServiceRes>> logoutService(@Body HashMap<String, String> param);


}
