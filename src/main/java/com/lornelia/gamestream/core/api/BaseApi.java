/*
 * Picks one base URL per backend when the class loads and builds every endpoint address by
 * appending a path to it. Mode flags from AppInfo are read once, and the first true flag in the
 * order debug, pre, V, RC wins, with release as the fallback. Some bases only tell apart debug,
 * pre and release, or only debug and release. server() then replaces the chosen base with the
 * gamestream.server system property plus a slash when that property is set. Static fields
 * initialise in source order, so each base must stay declared above the endpoints that concatenate
 * it.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.base.components.AppInfo;

public class BaseApi {

    /**
     * 系统属性 gamestream.server（如 http://127.0.0.1:8080）设置时，所有站点前缀都指向它
     */
    private static final String LOCAL_SERVER = System.getProperty("gamestream.server");

    static String server(String address) {
        return LOCAL_SERVER != null ? LOCAL_SERVER + "/" : address;
    }

    // 此处为创建站点基础地址，需要根据环境切换改变
// 正式环境
    public static final String RELEASE_BASE_ADDRESS = "http://zkwap.cloud.example/";// 站点前缀
    public static final String RELEASE_BASE_ADDRESS_YUN = "http://wapess.cloud.example/";// 大容量前缀
    public static final String RELEASE_BASE_GW_ADDRESS = "http://gw.cloud.example/";// 网关前缀
 public static final String RELASE_BASE_POST_DELAY_TIME_ADDRESS = "http://stat.cloud.example/";

public static final String RC_BASE_ADDRESS = "http://zkrc.cloud.example/";// 站点前缀

    // 开发环境
    public static final String DEBUG_BASE_ADDRESS = "http://zktest.cloud.example/";// 站点前缀
    public static final String DEBUG_BASE_ADDRESS_YUN = "http://waptest.cloud.example/";// 大容量前缀
    public static final String DEBUG_BASE_GW_ADDRESS = "http://waptest.cloud.example/";// 网关前缀
    public static final String DEBUG_BASE_POST_DELAY_TIME_ADDRESS = "http://stat.test.cloud.example:1024/"; // 上传丢包率接口


    // 预发环境
    public static final String PRE_BASE_ADDRESS = "http://zkpre.cloud.example/";// 站点前缀
    public static final String PRE_BASE_ADDRESS_YUN = "http://wap.pre.cloud.example/";// 大容量前缀
    public static final String PRE_BASE_GW_ADDREES = "http://gw.pre.cloud.example/";// 网关前缀


    // 定义V版本前缀
    public static final String V_BASE_ADDRESS = "http://wap.v.tech.example/";// 站点前缀
    public static final String V_BASE_ADDRESS_YUN = "http://wap.v.cloud.example/";// 大容量前缀
    public static final String RC_BASE_ADDRESS_YUN = "http://waprc.cloud.example/";// 大容量前缀

    /**
     * These flags are read once during class initialisation, so a mode that changes afterwards
     * does not move any address below. If several are true, debug beats pre, pre beats V, and V
     * beats RC in the selection chains.
     */
    private static final boolean IS_DEBUG = AppInfo.isDevelopMode();
    private static final boolean IS_PRE = AppInfo.isPreMode();
    private static final boolean IS_V = AppInfo.isVMode();//用于V版
    private static final boolean IS_RC = AppInfo.isRcMode();//用于rc版

    /**
     * 站点基础请求地址
     */
    public static final String BASE_ADDRESS = server(IS_DEBUG ? DEBUG_BASE_ADDRESS : IS_PRE ? PRE_BASE_ADDRESS : IS_V ? V_BASE_ADDRESS : IS_RC ? RC_BASE_ADDRESS : RELEASE_BASE_ADDRESS);
    /**
     * Only debug and release are told apart here, so pre, V and RC builds all report to the
     * release stat host.
     */
    public static final String BASE_POST_DELAY_TIME_ADDRESS = server(IS_DEBUG ? DEBUG_BASE_POST_DELAY_TIME_ADDRESS : RELASE_BASE_POST_DELAY_TIME_ADDRESS);

    /**
     * 支持大容量基础请求地址
     */
    public static final String BASE_ADDRESS_YUN = server(IS_DEBUG ? DEBUG_BASE_ADDRESS_YUN : IS_PRE ? PRE_BASE_ADDRESS_YUN : IS_V ? V_BASE_ADDRESS_YUN : IS_RC ? RC_BASE_ADDRESS_YUN : RELEASE_BASE_ADDRESS_YUN);

    /**
     * 支持网关基础请求地址
     */
    public static final String BASE_GW_ADDRESS = server(IS_DEBUG ? DEBUG_BASE_GW_ADDRESS : IS_PRE ? PRE_BASE_GW_ADDREES : RELEASE_BASE_GW_ADDRESS);

    public static final String GATEWAY_URL_TEST = "https://gatewaytest.cloud.example/";//网关测试环境
    public static final String GATEWAY_URL_PRE = "http://gatewaypre.cloud.example/";//网关预发环境
    public static final String GATEWAY_URL_RELEASE = "https://gateway.cloud.example/";//网关正式环境
    public static final String GATEWAY_URL_RC = "https://gateway.cloud.example/";//网关rc环境

    public static final String VSRYUNWAP_RELEASE = "https://portal.cloud.example/";//vsryunwap正式环境
    public static final String VSRYUNWAP_RC = "https://portal.cloud.example/";//vsryunwap rc环境
    public static final String VSRYUNWAP_TEST = "https://portaltest.cloud.example/";//vsryunwap 测试环境
    public static final String VSRYUNWAP_PRE = "https://portalpre.cloud.example/";//vsryunwap 预发环境

    /**
     * As with BASE_GW_ADDRESS, only debug and pre are tested, so V and RC builds fall through to
     * the release gateway host.
     */
    public static final String BASE_GATEWAY_ADDRESS = server(IS_DEBUG ? GATEWAY_URL_TEST : IS_PRE ? GATEWAY_URL_PRE : GATEWAY_URL_RELEASE);//V版共用

    /**
     * Appends to BASE_ADDRESS_YUN, so it follows the large-capacity selection, which does include
     * the V and RC hosts.
     */
    public static final String BUY_KEYBOARD_ADDRESS = BASE_ADDRESS_YUN + "alipay.php?mod=shop&product_type=entity";

    /**
     * 会话应用相关接口地址
     */
    public static final String SESSION_APP_ADDRESS = BASE_ADDRESS + "api/index.php/service/connect_service";
    /**
     * Every session endpoint in this block shares BASE_ADDRESS and differs only in the path under
     * api/index.php.
     */
    public static final String QUIT_SESSION_APP_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/exit_server";
    public static final String GET_SESSION_INFO_ADDRESS = BASE_ADDRESS + "api/index.php/server/get_session_key";
    public static final String RESTART_SESSION_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/restart";
    public static final String SYSTEM_RESET_SESSION_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/resetSystem";
    public static final String GET_SESSION_USER_INFO_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/use_info";
    public static final String CONSUMPTION_BY_VOLUME_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/to_anliang";
    public static final String QUIT_SESSION_TIP_ADDRESS = BASE_ADDRESS + "api/index.php/serverMange/exit_server_txt";

    /**
     * 会话应用-延时续费接口
     */
    public static final String GET_TIME_OFF_ADDRESS = BASE_ADDRESS + "api/index.php/user/list_user_off_time";
    public static final String SET_TIME_0FF_ADDRESS = BASE_ADDRESS + "api/index.php/user/set_user_off_time";

    /**
     * BASE_POST_DELAY_TIME_ADDRESS already ends in a slash, so outside debug mode this is the
     * release stat host followed directly by delaylog.
     */
    public static final String POST_DELAY_TIME_ADDRESS = BASE_POST_DELAY_TIME_ADDRESS + "delaylog";


    // 推送开服状态
    public static final String SWITCH_STATUS_ADDRESS = BASE_ADDRESS + "api/index.php/service/switchStatus";

    public static final String GET_ALL_LIST = BASE_ADDRESS_YUN + "api/apk/get_allList.php";

    // 网关合作商消费确认接口
    public static final String PARTNER_CONSUME_CONFIRM = BASE_GW_ADDRESS + "api/partners/PartnerConsumeConfirmApi.php";

    /**
     * Chooses among the portal hosts by debug, then pre, falling back to release. RECHARGE_URL and
     * URL_JOIN_MEMBERSHIP below append their paths to this value.
     */
    public static final String BASE_REACHARE_ADDRESS = server(IS_DEBUG ? VSRYUNWAP_TEST : IS_PRE ? VSRYUNWAP_PRE : VSRYUNWAP_RELEASE);//vsryunwap
    public static final String RECHARGE_URL = BASE_REACHARE_ADDRESS + "rechargeRestruction";
    public static final String URL_JOIN_MEMBERSHIP = BASE_REACHARE_ADDRESS + "activity.php?mod=preSellPay";//加入VIP

}
