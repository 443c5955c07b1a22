/*
 * Describes the gateway's HTTP endpoints as a Retrofit interface, covering banners, home modules,
 * game catalogue and ranks, search, orders, the personal page, sharing, game configuration,
 * connection reports, token refresh and uploads. Retrofit builds the implementation, and each
 * method maps to one request. Most methods return an RxJava Observable of Response<T>, so the
 * request is sent only when something subscribes. getGameConfig and getGameConfigList instead
 * return a Call<ApiResponse<T>>, which the caller must execute or enqueue. Many paths fix
 * platform_id=2 in the query string, and the annotated parameters are appended after it.
 */
package com.lornelia.cloud.net.api

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount
import com.lornelia.cloud.app.accountassistant.bean.GameConfigList
import com.lornelia.cloud.app.accountassistant.bean.StatusBean
import com.lornelia.cloud.bean.BannerList
import com.lornelia.cloud.bean.FileUrlBean
import com.lornelia.cloud.bean.GameCategoryBean
import com.lornelia.cloud.bean.GameRankBean
import com.lornelia.cloud.bean.GameTypeTagBean
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HomeModuleList
import com.lornelia.cloud.bean.HomeOrderBean
import com.lornelia.cloud.bean.HomePageTypeBean
import com.lornelia.cloud.bean.HomeTabBean
import com.lornelia.cloud.bean.HotSearchBean
import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.MineInfoBean
import com.lornelia.cloud.bean.OvertimeCardBean
import com.lornelia.cloud.bean.ProductCodeBean
import com.lornelia.cloud.bean.QRCodeBean
import com.lornelia.cloud.bean.SearchHintBean
import com.lornelia.cloud.bean.SearchRecommendBean
import com.lornelia.cloud.bean.SearchResultBean
import com.lornelia.cloud.bean.ServiceInfo2
import com.lornelia.cloud.bean.ServiceRecommendBean
import com.lornelia.cloud.bean.ShareTaskBean
import com.lornelia.cloud.bean.SocialOpenStateModel
import com.lornelia.cloud.bean.TokenInfo
import com.lornelia.cloud.bean.WalletInfoBean
import com.lornelia.cloud.mode.ApiFactory
import com.lornelia.cloud.net.response.ApiResponse
import com.lornelia.cloud.net.response.Response

import io.reactivex.Observable

import kotlin.jvm.JvmField

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Description 网关接口
 */
interface GatewayApi {
    companion object {
        /* 网关地址 */
        @JvmField
        val baseUrl = ApiFactory.getGatewayUrl()
    }

    /**
     * Get 方式
     *
     * @param channel 渠道标志符
     * @param ab ab版本号
     */
    @GET("/v1/banner?platform_id=2&show_type=1")
    fun getHomeBanner(@Query("position") position: Int, @Query("show_type") showType: Int,
                      @Query("channel") channel: String, @Query("ab") ab: String): Observable<Response<BannerList>>

    /**
     * This is the same endpoint as getHomeBanner, but it sends category_id where the home banner
     * sends ab, so banners can be filtered per game category.
     */
    @GET("/v1/banner?platform_id=2&show_type=1")
    fun getGameBanner(@Query("position") position: Int, @Query("show_type") showType: Int,
                      @Query("channel") channel: String, @Query("category_id") categoryId: Int): Observable<Response<BannerList>>

    /**
     * 获取弹窗Banner
     *
     * @param channel 渠道
     * @param ab ab版本号
     */
    @GET("/v1/banner?platform_id=2&show_type=3")
    fun getHomeDialogBanner(@Query("channel") channel: String, @Query("ab") ab: String): Observable<Response<BannerList>>

    /**
     * 获取服务页悬浮窗
     */
    @GET("/v1/banner?platform_id=2&show_type=2&position=2")
    fun getServiceSuspendBanner(@Query("channel") channel: String): Observable<Response<BannerList>>

    /**
     * 获取主页悬浮窗
     */
    @GET("/v1/banner?platform_id=2&show_type=2")
    fun getHomeSuspendBanner(@Query("channel") channel: String): Observable<Response<BannerList>>

    /**
     * 获取主页模块化列表
     *
     */
    @GET("/v1/service?platform_id=2&version_type=1")
    fun getHomePageInfo(@Query("service_position") servicePosition: Int? = 1,
                        @Query("category_id") categoryId: Int ? = 0, @Query("channel") channel: String,
                        @Query("version_code") versionCode: String = "V1.0.6"): Observable<Response<HomeModuleList>>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's own path.
     * Paths starting with "/" replace that path with the host root.
     */
    @GET("v1/service/game?platform_id=2&version_type=1")
    fun getGameCategory(@Query("channel_name") channelName: String): Observable<Response<List<GameCategoryBean>>>

    /**
     * 获取服务页各榜单数据
     *
     * @param rankId 榜单编号
     */
    @GET("v1/service/rank?platform_id=2&version_type=1")
    fun getGameRank(@Query("rank_id") rankId: String, @Query("channel_name")
    channelName: String): Observable<Response<GameRankBean>>

    /**
     * 获取最近使用游戏
     *
     * @param productCode 产品编号
     */
    @GET("v1/service/product_info/often_info")
    fun getOftenUsedProducts(@Query("product_code") productCode: String): Observable<Response<ProductCodeBean>>

    /**
     * 获取常用游戏列表
     */
    @GET("/v1/service/often?platform_id=2")
    fun getOftenGame(): Observable<Response<ListBean<HomeGameBean>>>

    /**
     * 游戏详情页
     *
     * @param pc productcode
     */
    @GET("/v1/service/get_product")
    fun getGameInfo(@Query("product_code") pc: String): Observable<Response<ListBean<HomeGameBean>>>

    /**
     * 提交下单接口
     */
    @FormUrlEncoded
    @POST("/v1/service/product_info/order")
    fun order(@Field("product_info_id") productInfoId: Int): Observable<Response<HomeOrderBean>>

    @FormUrlEncoded
    @POST("v1/product/chat_apply")
    fun setChatApply(@FieldMap map: Map<String, String>): Observable<Response<Any>>

    /**
     * The map is sent as form fields unchanged. Its content, such as the amount or target, comes
     * entirely from the caller.
     */
    @FormUrlEncoded
    @POST("v1/invite/bonus/withdraw")
    fun withdraw(@FieldMap map: Map<String, String>): Observable<Response<Any>>

    /**
     * 获取个人页信息
     *
     */
    @GET("/v1/personal/user_detail")
    fun getMinePageInfo(@Query("platform_id") pid: String,
                        @Query("channel_code") cm: String): Observable<Response<MineInfoBean>>

    @GET("/v1/web/act/overtime-coupon-list")
    fun getOvertimeCard(@Query("productcode") pc: String?): Observable<Response<List<OvertimeCardBean>>>

    /**
     * This call sends no Token header itself, unlike getRecommendation1, which hits the same path.
     */
    @GET("/v1/product/settlement/recommendation")
    fun getRecommendation(@Query("product_code") pc: String): Observable<Response<ServiceRecommendBean>>

    @GET("/v1/service/product_info/{product_code}")
    fun getProductInfo(@Path("product_code") pc: String, @Query("channel") cm: String,
                       @Query("platform_id") platformId: String = "2"): Observable<Response<ServiceInfo2>>

    /**
     * 分享链接页
     */
    @GET("/v1/share/wechat_qrcode")
    fun getScreenshotQrcode(): Observable<Response<QRCodeBean>>

    /**
     * The body type is Any, so callers can rely only on the Response wrapper's own fields.
     */
    @GET("/v1/web/act/enable-overtime-coupon")
    fun checkOvertimeStatus(): Observable<Response<Any>>

    /**
     * g_mark is the same integer game key that getGameConfig and getGameStatus send.
     */
    @GET("/v1/game_status")
    fun getGameStatus(@Query("g_mark") mark: Int): Observable<Response<StatusBean>>

    /**
     * The device token is sent as a query parameter, so the server can pick a homepage type per
     * device.
     */
    @GET("/v1/version/get_type")
    fun getHomepageType(@Query("device_token") dt: String): Observable<Response<HomePageTypeBean>>

    /**
     * The path is relative like getGameCategory, and the platform and version type are fixed in
     * the query string.
     */
    @GET("v1/buttom_menu?platform_id=2&version_type=1")
    fun getBottomTabs(@Query("channel") cm: String): Observable<Response<HomeTabBean>>

    /**
     * The default version_code "V1.0.6" applies only when a Kotlin caller leaves it out. Java
     * callers must pass it.
     */
    @GET("/v1/search/product")
    fun getGameSearchResult(@Query("nick_name") gn: String, @Query("channel") cm: String,
                            @Query("version_code") vc: String = "V1.0.6"): Observable<Response<ListBean<SearchResultBean>>>

    /**
     * This is the fuzzy counterpart of getGameSearchResult. It takes the same three parameters and
     * returns hint entries instead of results.
     */
    @GET("/v1/search/fuzzy")
    fun getSearchHintList(@Query("nick_name") gn: String, @Query("channel") cm: String,
                          @Query("version_code") vc: String = "V1.0.6"): Observable<Response<ListBean<SearchHintBean>>>

    /**
     * 游戏分类标签接口
     * channel 渠道号
     * category_type 标签类型
     */
    @GET("/v1/service/category?platform_id=2")
    fun getGameTypeTags(@Query("channel") channel: String,
                        @Query("category_type") type: String): Observable<Response<ListBean<GameTypeTagBean>>>

    /**
     * This call uses channel_code, while most other calls here name the channel parameter
     * "channel".
     */
    @GET("/v1/search/hot_search")
    fun getHotSearch(@Query("channel_code") channel: String): Observable<Response<HotSearchBean>>

    /**
     * The recommended list is keyed by channel_code only, with no search text.
     */
    @GET("/v1/search/hot_list")
    fun getSearchRecommendList(@Query("channel_code") channel: String): Observable<Response<ListBean<SearchRecommendBean>>>

    /**
     * The path is relative to the base URL's path, the same as getGameCategory.
     */
    @GET("v1/social/channel/open")
    fun getSocialOpenState(@Query("channel") channel: String): Observable<Response<SocialOpenStateModel>>

    @GET("/v1/product/settlement/recommendation")
    fun getRecommendation1(@Header("Token") token: String?, @Query("platform_id") platformId: String, @Query("product_code") product_code: String,
                           @Query("version_code") vc: String): Observable<Response<ServiceRecommendBean>>
    /**
     * share_channel is an integer chosen by the caller. A null token drops the header.
     */
    @GET("/v1/share/share_qrcode")
    fun getScreenshotQrcode1(@Header("Token") token: String?, @Query("share_channel") shareChannel: Int): Observable<Response<QRCodeBean>>

    /**
     * The map goes out as form fields. The server's reply is parsed into ShareTaskBean.
     */
    @FormUrlEncoded
    @POST("v1/share/success")
    fun shareTask(@FieldMap map: Map<String, String>): Observable<Response<ShareTaskBean>>

    /**
     * 获取游戏配置
     *
     */
    @GET("/v1/game")
    fun getGameConfig(@Query("g_mark") gcode: Int): Call<ApiResponse<GameConfigAccount>>

    /**
     * Same endpoint and parameter as getGameConfig, but returns Observable rather than a Call that the
     * caller must execute or enqueue.
     */
    @GET("/v1/game")
    fun getGameConfigO(@Query("g_mark") mark: Int): Observable<Response<GameConfigAccount>>

    /**
     * This returns a Call, so nothing is sent until the caller executes or enqueues it.
     */
    @GET("/v1/region")
    fun getGameConfigList(): Call<ApiResponse<GameConfigList>>

    /**
     * Both the map and the returned Observable are declared nullable. Callers therefore have to
     * handle a null result in Kotlin.
     */
    @FormUrlEncoded
    @POST("v1/dlsite/services/submit_idc_list_delay")
    fun submitIdcDelay(@FieldMap map: Map<String, String>?): Observable<Response<Any>>?

    /**
     * 连接服务接口
     *
     */
    @FormUrlEncoded
    @POST("/v1/rtc/submit_member_connect")
    fun submitConnect(@Field("product_code") code: String?,
                      @Field("platform_id") pid: String = "2",
                      @Field("innerip") innerIp: String?): Observable<Response<Any>>

    /**
     * The annotation order does not matter to Retrofit. This is still a form-encoded POST built
     * from the map.
     */
    @POST("v1/dlsite/services/enter_by_idc_push")
    @FormUrlEncoded
    fun connectServiceByPush(@FieldMap map: Map<String, String>?): Observable<Response<Any>>?

    @GET("/v1/personal/wallet_detail")
    abstract fun getWalletInfo(): Observable<Response<WalletInfoBean>>

    @POST("/v1/personal/upload_head_background")
    fun uploadFile(@Body body: MultipartBody?): Observable<Response<FileUrlBean>>

    /**
     * This sends the background value from uploadFile's FileUrlBean, or any other string, as a
     * form field in a PUT request.
     */
    @FormUrlEncoded
    @PUT("/v1/personal/head_background")
    fun putMineTabBg(@Field("background") background: String?): Observable<Response<Any>>

    /**
     * Content-Type and Token travel here as form fields in the body, not as HTTP headers.
     */
    @FormUrlEncoded
    @POST("/v1/login/token_refresh")
    fun refreshToken(@Field("Content-Type") contentType: String, @Field("Token") token: String?): Observable<Response<TokenInfo>>

    /**
     * The map is serialized by the converter configured on the Retrofit instance, not
     * form-encoded.
     */
    @POST("v1/user/modify_game_signature")
    fun modifyUserGameSign(@Body map: HashMap<String, String>?): Observable<Response<Any>>?

}
