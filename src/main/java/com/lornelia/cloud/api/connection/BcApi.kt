/*
 * Declares the HTTP endpoints a Retrofit client uses to reach the cloud-game backend. They cover
 * queueing, server allocation and confirmation, connection timeouts, stream speed settings, a
 * parallel set of tencent routes, usage totals and sign-in. Each method returns an RxJava
 * Observable of a Response wrapper. Through Retrofit's RxJava adapter, nothing is sent until a
 * caller subscribes. Many calls carry a param_pub value, passed as a query, form field or map
 * entry depending on the endpoint. The interface enforces no order between calls, such as queue,
 * then confirm, then connection, so callers must keep that sequence themselves.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.app.thirdpartycloudgame.bean.PayMentConvertRes
import com.lornelia.cloud.bean.ProductCodeBean
import com.lornelia.cloud.data.io.connection.DurationAndBeanRes
import com.lornelia.cloud.data.io.connection.DurationCheckRes
import com.lornelia.cloud.data.io.connection.ExitServerMsgRes
import com.lornelia.cloud.data.io.connection.GameUseInfoRes
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes
import com.lornelia.cloud.data.io.connection.ParamsPubReq
import com.lornelia.cloud.data.io.connection.QueueInfoRes
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.data.io.connection.ServerInitRes
import com.lornelia.cloud.data.io.connection.ServerQueueConfirmRes
import com.lornelia.cloud.data.io.connection.ServerReplaceRes
import com.lornelia.cloud.data.io.connection.ServerRestart
import com.lornelia.cloud.data.io.connection.ServerSwitchRes
import com.lornelia.cloud.data.io.connection.ServerTimeoutRes
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.data.io.connection.SpeedSetRes
import com.lornelia.cloud.data.io.connection.TcgUseServerResponse
import com.lornelia.cloud.data.io.login.DlLoginReq
import com.lornelia.cloud.data.io.login.DlLoginResult
import com.lornelia.cloud.mode.RetrofitUtil
import com.lornelia.cloud.net.response.Response
import com.lornelia.cloud.util.PartnerUtil

import io.reactivex.Observable

import java.util.HashMap

import kotlin.jvm.JvmField

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface BcApi {
    /**
     * A Kotlin interface cannot declare a static field directly, so the companion object holds the
     * base URL shared by everything using this API.
     */
    companion object {
        @JvmField
        val bcUrl: String = RetrofitUtil.getBcUrl()
    }

    /**
     * 排队信息
     */
    @GET("/v1/provider/queue")
    fun queueInfo(@Query("param_pub") param_pub: String): Observable<Response<QueueInfoRes>>

    /**
     * 时长检查 UI
     */
    @GET("/v1/provider/duration_check")
    fun durationCheck(@Query("product_code") productCode: String?): Observable<Response<DurationCheckRes>>

    /**
     * 取消队列 UI
     */
    @HTTP(method = "DELETE", path = "/v1/provider/queue", hasBody = true)
    fun cancelQueue(@Body params: ParamsPubReq): Observable<Response<Any>>

    /**
     * 退出服务检查
     */
    @GET("/v1/provider/exit_server_msg")
    fun exitServerMsg(@Query("c_id") c_id: String, @Query("param_pub") param_pub: String): Observable<Response<ExitServerMsgRes>>

    /**
     * 退出服务通知
     */
    @HTTP(method = "DELETE", path = "/v1/provider/server", hasBody = true)
    fun logoutService(@Body params: HashMap<String, String>): Observable<Response<LogoutServiceRes>>

    /**
     * 腾讯云网海 - 退出服务（通知服务端）
     */
    @HTTP(method = "DELETE", path = "/v1/provider/tencent/exit_server", hasBody = true)
    fun tcgExitServer(@Body params: HashMap<String, String>): Observable<Response<LogoutServiceRes>>


    /**
     * 腾讯云网海 - 使用服务器
     */
    @FormUrlEncoded
    @POST("v1/provider/tencent/use_server")
    fun tcgUseServer(@FieldMap params: Map<String, String?>): Observable<Response<TcgUseServerResponse>>

    /**
     * 腾讯云网海 - 获取服务器
     */
    @GET("v1/provider/tencent/get_server")
    fun tcgGetServer(@QueryMap params: HashMap<String, String>): Observable<Response<ServerConnectionRes>>

    /**
     * 腾讯云网海 - 提交心跳
     */
    @POST("v1/provider/tencent/submit_heart")
    fun tcgSubmitHeart(): Observable<Response<Any>>

    /**
     * 腾讯云网海 - 游戏使用信息
     */
    @GET("v1/provider/tencent/use_info")
    fun tcgUseInfo(@Query("product_code") productCode: String): Observable<Response<GameUseInfoRes>>

    /**
     * 腾讯云网海 - 获取游戏类型
     */
    @GET("v1/tencent/product/game_type")
    fun getProductCodeGameType(@Query("product_code") productCode: String): Observable<Response<Any>>

    /**
     * 腾讯云网海 - 充值换算
     */
    @POST("v1/provider/tencent/payment_convert")
    fun paymentConvert(@Body params: HashMap<String, String>): Observable<Response<PayMentConvertRes>>


    /**
     * 页面初始化 UI
     */
    @GET("/v1/provider/server_init")
    fun serverInit(@Query("product_code") productCode: String, @Query("param_pub") param_pub: String): Observable<Response<ServerInitRes>>

    /**
     * 获取服务器连接信息
     */
    @GET("/v1/provider/server_connection")
    fun serverConnection(@Query("product_code") productCode: String, @Query("param_pub") param_pub: String): Observable<Response<ServerConnectionRes>>

    /**
     * 获取服务器
     */
    @FormUrlEncoded
    @POST("/v1/provider/server")
    fun serverInfo(@FieldMap fields: HashMap<String, String>): Observable<Response<ServerConnectionRes>>

    /**
     * 损坏修复
     */
    @PUT("/v1/provider/server_repair")
    fun repairService(@Body fields: HashMap<String, String>): Observable<Response<String>>

    /**
     * 连接超时
     */
    @GET("/v1/provider/server_timeout")
    fun serverTimeout(@Query("param_pub") param_pub: String): Observable<Response<ServerTimeoutRes>>

    /**
     * 设置连接超时
     */
    @FormUrlEncoded
    @PUT("/v1/provider/server_timeout")
    fun serverTimeout(@Field("timeout") timeout: String, @Field("param_pub") param_pub: String): Observable<Response<String>>

    /**
     * 服务器确认 UI
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_confirm")
    fun serverConfirm(@FieldMap params: Map<String, String>): Observable<Response<ServerConnectionRes>>

    /**
     * 服务器换一台 UI
     */
    @PUT("/v1/provider/server_replace")
    fun serverReplace(@Body params: HashMap<String, String>): Observable<Response<ServerReplaceRes>>

    /**
     * 排队确认 UI
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_queue_confirm")
    fun serverQueueConfirm(@FieldMap params: Map<String, String>): Observable<Response<ServerQueueConfirmRes>>

    /**
     * 辅助确认
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_assist_confirm")
    fun serverAssistConfirm(@Field("is_rent_account") is_rent_account: String, @Field("product_code") product_code: String, @Field("c_id") c_id: String, @Field("param_pub") param_pub: String): Observable<Response<ServerConnectionRes>>

    /**
     * 体验试玩确认 UI
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_experience_confirm")
    fun serverExperienceConfirm(@FieldMap params: Map<String, String>): Observable<Response<ServerConnectionRes>>

    /**
     * 游戏重启 UI
     */
    @FormUrlEncoded
    @POST("/v1/provider/server_restart")
    fun serverRestart(@Field("c_id") c_id: String, @Field("param_pub") param_pub: String): Observable<Response<ServerRestart>>

    /**
     * 获取分辨率列表
     */
    @GET("/v1/provider/speed")
    fun speedList(@Query("product_code") productCode: String, @Query("param_pub") param_pub: String): Observable<Response<SpeedListRes>>

    /**
     * 设置分辨率
     */
    @PUT("/v1/provider/speed")
    fun speedSet(@Body params: HashMap<String, String>): Observable<Response<SpeedSetRes>>

    /**
     * 设置单个分辨率
     */
    @PUT("/v1/provider/single_speed")
    fun singleSpeedSet(@Body params: HashMap<String, String>): Observable<Response<Any>>

    /**
     * 更换服务器
     */
    @PUT("/v1/provider/server_switch")
    fun severSwitch(@Body params: HashMap<String, String>): Observable<Response<ServerSwitchRes>>

    /**
     * 释放连接
     */
    @FormUrlEncoded
    @POST("/v1/provider/release_connect")
    fun releaseConnect(@Field("ser_id") ser_id: String): Observable<Response<Any>>

    /**
     * 获取统计总计
     */
    @GET("/v1/provider/get_statistical_total")
    fun getStatisticalTotal(): Observable<Response<DurationAndBeanRes>>

    /**
     * app发送登录信息
     */
    @POST("/v1/member/login_business")
    fun loginBusiness(): Observable<Response<Any>>

    /**
     * Sign-in by QQ, WeChat or SMS code; the answer holds the account's name, password and token.
     */
    @POST("/v1/login/qq")
    fun dlQQLogin(@Body req: DlLoginReq): Observable<Response<DlLoginResult>>

    /**
     * WeChat sign-in takes the same DlLoginReq body and returns the same DlLoginResult as
     * dlQQLogin; only the path differs. A change to either model therefore affects all three login
     * calls at once.
     */
    @POST("/v1/login/wx")
    fun dlWXLogin(@Body req: DlLoginReq): Observable<Response<DlLoginResult>>

    /**
     * SMS-code sign-in shares the same request and result types as the QQ and WeChat calls. This
     * interface does not fix which DlLoginReq fields the server reads on each path, so callers
     * fill the request per login method.
     */
    @POST("/v1/login/sms")
    fun dlSMSLogin(@Body req: DlLoginReq): Observable<Response<DlLoginResult>>

    /**
     * 获取常玩的游戏
     */
    @GET("v1/common/product/game/often?platform_id=2")
    fun getOftenProductInfo(
        @Query("platform_id") platform: String = "2",
        @Query("channel") platformId: String = PartnerUtil.getChannelId()
    ): Observable<Response<ProductCodeBean>>

}
