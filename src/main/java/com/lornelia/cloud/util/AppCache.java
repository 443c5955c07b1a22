/*
 * Wraps the CacheManager singleton in static helpers that store and read app data under fixed
 * string keys. Objects go through putObject and getObject with a TypeToken, so generic lists and
 * ApiResponse wrappers keep their element types, while flags, counters and dates go through
 * putString and getString as text. Several keys are chosen at call time from
 * UserUtils.getUserType, so visitor and member copies of the same data sit side by side, and some
 * keys are built by joining a code to a fixed prefix or suffix. init hands the Context to
 * CacheManager.init, and every other helper reaches the store through CacheManager.getInstance.
 * Two helpers keep a last_modify_time field inside a stored JSON string, and the mine click
 * options are kept in SharedPrefs rather than CacheManager.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalong.matisse.util.DateUtils;
import com.dalong.matisse.util.LogUtil;
import com.dalong.matisse.util.cache.CacheManager;
import com.lornelia.cloud.app.push.PushBean;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.CheckLoginBean;
import com.lornelia.cloud.bean.Found;
import com.lornelia.cloud.bean.HomeBoxAd;
import com.lornelia.cloud.bean.KindsData;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.PushMessage;
import com.lornelia.cloud.bean.RecommendService;
import com.lornelia.cloud.bean.TestDelayServerData;
import com.lornelia.cloud.bean.UsableIdc;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds no state besides key constants; each call goes straight to CacheManager or SharedPrefs.
 */
public class AppCache {

    /**
     * 游戏教程数据,应该是存两个获取起来用
     */
    public static final String GAME_TEACH_KEY = "KEY_GAME_TEACH";     //需要拼上gameId
    /**
     * saveGameTeach writes this key and getGameTeachTitle reads it, each appending the same
     * product code, so each code gets its own title entry next to its GAME_TEACH_KEY steps.
     */
    public static final String GAME_TEACH_TITLE_KEY = "KEY_GAME_TEACH_TITLE";   //需要拼上gameId
    /**
     * A suffix, not a prefix: getServiceAdKey puts the service code in front, so code "A1" gives
     * "A1:ServiceAd_Key".
     */
    public static final String SERVICE_AD_KEY = ":ServiceAd_Key";     //需要拼上CustomServiceCode
    /**
     * 我的租赁Mine界面相关Key
     */
    public static final String AD_TEXT_KEY = "AdText_Key";
    public static final String CLOUDPC_MEAL_KEY = "Cloudpc_Meal_Key";
    public static final String CLOUDPC_OFTEN_USED_KEY = "Cloudpc_OfenUsed_Key";
    public static final String USER_TYPE_KEY = "UserType_Key";
    public static final String LOGIN_INFO_KEY = "key_login_info";
    public static final String USER_INFO_KEY = "userInfoKey";
    public static final String USER_MEAL_CODE_KEY = "UserMealCode_Key";
    public static final String USER_VIP_KEY = "UserVIP_Key";

    public static final String PUSH_TAG_KEY = "PushTag_Key";

    //家园Home界面相关Key
    public static final String AD_BANNER_KEY = "AdBanner_Key";
    /**
     * Holds one error string at a time: saveError overwrites it, getErrorMessage reads it and
     * clearError removes it.
     */
    public static final String ERROR_KEY = "Error_Key";
    public static final String HOME_BANNER_KEY = "key_home_banner";
    public static final String HOME_SUSPEND_KEY = "key_home_suspend";
    public static final String SERVICE_SUSPEND_CLOSE_TIME_KEY = "key_service_suspend_close_time";
    public static final String HOME_BOX_BANNER_INFO_KEY = "key_home_box_banner_info";
    public static final String HOME_BOX_BANNER_NO_REMINDER_TIME_KEY = "key_home_box_banner_no_reminder_time";
    //Home界面小盒子悬浮框显示的最后一次时间
    public static final String HOME_SUSPEND_SHOWED_TIME_KEY = "key_home_suspend_showed_time";
    //Home界面小盒子悬浮框显示的关闭时间
    public static final String HOME_SUSPEND_CLOSE_TIME_KEY = "key_home_suspend_close_time";
    //MINEBox界面小盒子悬浮基信息
    public static final String MINE_BOX_BANNER_INFO_KEY = "key_mine_box_banner_info";
    public static final String SERVICE_SUSPEND_SHOWED_TIME_KEY = "key_service_suspend_showed_time";
    public static final String SERVICE_BOX_BANNER_NO_REMINDER_TIME_KEY = "key_service_box_banner_no_reminder_time";
    public static final String HOME_BOX_BANNER_SHOWED_TIME_KEY = "key_home_box_banner_showed_time";
    public static final String HOME_BOX_BANNER_SHOWED_COUNT_KEY = "key_home_box_banner_showed_count";
    public static final String MINE_BOX_BANNER_SHOWED_TIME_KEY = "key_mine_box_banner_showed_time";
    public static final String MINE_BOX_BANNER_SHOWED_COUNT_KEY = "key_mine_box_banner_showed_count";
    //MINE界面不再提醒小盒子悬浮框显示的时间
    public static final String MINE_BOX_BANNER_NO_REMINDER_TIME_KEY = "key_mine_box_banner_no_reminder_time";
    public static final String HOME_BOX_AD_LIST_KEY = "HomeBoxAdList_Key";
    /**
     * Stores the day of the last counted launch, written from a DateUtils built with the
     * yyyy/MM/dd pattern, and compared with today to decide when the per-day launch counter
     * restarts.
     */
    public static final String LAST_LAUNCH_APP_TIME_KEY = "key_last_launch_app_time";
    /**
     * Decimal text counter; getLaunchCountPerDay reads it as 0 when it is empty or has any
     * non-digit character.
     */
    public static final String LAUNCH_APP_COUNT_PER_DAY_KEY = "key_launch_app_count_per_day";
    //Home 闪屏页Key
    public static final String SPLASH_INFO_KEY = "key_splash_info";
    /**
     * The V_ and M_ variants of the often-used, commend and kinds keys are picked by
     * getOftenUsedKey, getCommendKey and getKindsKey from the current user type, so callers should
     * go through those methods rather than these constants.
     */
    public static final String VISITOR_OFTEN_USED_KEY = "V_OfenUsed_Key";
    /**
     * hasClickedChargeToday seeds this with "0" when empty and reads it; nothing in this class
     * raises it, so a positive value arrives only through putCache.
     */
    public static final String CLICKED_CHARGE_PER_DAY_KEY = "key_clicked_charge_per_day";
    public static final String VISITOR_COMMEND_KEY = "V_Commend_Key";
    //发现 界面相关Key
    public static final String FOUND_KEY = "Found_Key";
    public static final String WAIT_ACT_VIDEO_LIST_KEY = "waitAct_videoList_Key";
    public static final String FOUND_SUSPEND_KEY = "key_found_suspend";
    public static final String FOUND_BANNER_KEY = "key_found_banner";
    public static final String FOUND_SUSPEND_SHOWED_TIME_KEY = "key_found_suspend_showed_time";
    public static final String MEMBER_OFTEN_USED_KEY = "M_OfenUsed_Key";
    public static final String MEMBER_COMMEND_KEY = "M_Commend_Key";
    //我的PC界面相关列表种类
    public static final String VISITOR_KINDS_KEY = "V_Kinds_Key";
    public static final String MINE_BANNER_KEY = "key_mine_banner";
    //连接服务器后推送过来的cid
    public static final String CONNECT_CID_KEY = "key_connect_cid";
    public static final String MEMBER_KINDS_KEY = "M_Kinds_Key";
    public static final String LAUNCHER_AD_KEY = "LauncherAd_Key";
    public static final String AD_URL_KEY = "Ad_Url_Key";
    public static final String PAY_CODE_KEY = "PayCode_Key";
    //标记是否是第一次读取手机的apps信息，安装应用
    public static final String HAS_FIRST_READ_APP_INFOS_KEY = "key_has_first_read_app_infos";
    public static final String HAS_READ_APP_INFOS_KEY = "key_has_read_app_infos";
    //-------------下面这些是测试用-------------
    public static final String AUTO_SELECT_IDC_KEY = "IsAutoSelectIdc_Key";
    public static final String DELAY_THRESHOLD_KEY = "DelayShreshold_Key";
    public static final String HAVE_AUTHORITY_KEY = "IsHaveAuthority_Key";
    public static final String USABLE_IDC_KEY = "UsableIdc_Key";
    /**
     * Suffix joined after a product code by getPluginKey, e.g. "P9" gives "P9:Plugin_Key".
     */
    public static final String PLUGIN_KEY = ":Plugin_Key";
    public static final String SAMPLING_SERVICE_IP_KEY = "key_sampling_service_ip";
    public static final String PUSH_BEAN_KEY = "key_push_bean";
    /**
     * Suffix for getServiceListKey; with code "S1" a visitor reads "S1:V_ServiceList_Key" and
     * anyone else reads "S1:M_ServiceList_Key".
     */
    public static final String VISITOR_SERVICE_LIST_KEY = ":V_ServiceList_Key";
    public static final String MEMBER_SERVICE_LIST_KEY = ":M_ServiceList_Key";
    public static final String PUSH_MESSAGE_KEY = "PushMessage_Key";
    /**
     * addUserIp replaces the first entry of this list on each call.
     */
    public static final String USER_IP_LIST_KEY = "UserIpList_Key";
    public static final String TEST_SERVER_USEABLE_IDC_KEY = "testServerUseableIdcKey";
    public static final String USER_IP_CHANGED_FLAG_KEY = "UserIpChangedFlag_Key";

    /**
     * This key and TEST_SERVER_DELAY_DATA_KEY hold different bean types, TestDelayServerData and
     * TestServerDelayData, and each save and get pair must use its own key.
     */
    public static final String TEST_DELAY_SERVER_DATA_KEY = "TestDelayServerData_Key";
    public static final String TEST_SERVER_DELAY_DATA_KEY = "testServerDelayDataKey";
    public static final String TEST_SERVER_DELAY_EXTRA_KEY = "testServerDelayExtraKey";

    /**
     * Private, so the keyboard background is reached only through saveVkeyboardBg and
     * getVkeyboardBg.
     */
    private static final String VKEYBOARD_BG_KEY = "key_vkeyboard_bg";


    /**
     * The anonymous TypeToken subclass keeps the full generic type at runtime; each get and put
     * pair in this class passes the same token for a key, so the stored form and the read form
     * match.
     */
    public static UserInfo getUserInfo() {
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        return CacheManager.getInstance().getObject(USER_INFO_KEY, type);
    }

    public static List<String> getUserIpList() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return CacheManager.getInstance().getObject(USER_IP_LIST_KEY, type);
    }

    public static List<String> getUserMealCodes() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return CacheManager.getInstance().getObject(USER_MEAL_CODE_KEY, type);
    }

    public static VkeyboardBgBean getVkeyboardBg() {
        Type type = new TypeToken<VkeyboardBgBean>() {
        }.getType();
        return CacheManager.getInstance().getObject(VKEYBOARD_BG_KEY, type);
    }

    /**
     * The entry is stored as the whole ApiResponse, so the wrapper is unwrapped here; a missing
     * entry gives null rather than an empty list.
     */
    public static List<Found> getWaitActVideoList() {
        Type type = new TypeToken<ApiResponse<List<Found>>>() {
        }.getType();
        ApiResponse<List<Found>> apiResponse = CacheManager.getInstance().getObject(WAIT_ACT_VIDEO_LIST_KEY, type);
        return apiResponse == null ? null : apiResponse.getData();
    }

    /**
     * An empty value counts as not clicked and is replaced by "0" as a side effect; otherwise the
     * result is true only for all-digit text above zero, so "-1" or "abc" give false because
     * isDigitsOnly rejects them before parseInt runs.
     */
    public static boolean hasClickedChargeToday() {
        String count = getCache(AppCache.CLICKED_CHARGE_PER_DAY_KEY);
        if (TextUtils.isEmpty(count)) {
            putCache(AppCache.CLICKED_CHARGE_PER_DAY_KEY, "0");
            return false;
        }
        return TextUtils.isDigitsOnly(count) && Integer.parseInt(count) > 0;
    }

    public static boolean hasFirstReadAppInfos() {
        String value = CacheManager.getInstance().getString(HAS_FIRST_READ_APP_INFOS_KEY);
        return !TextUtils.isEmpty(value) && !"0".equals(value);
    }

    public static boolean hasReadAppInfos() {
        String value = CacheManager.getInstance().getString(HAS_READ_APP_INFOS_KEY);
        return !TextUtils.isEmpty(value) && !"0".equals(value);
    }

    /**
     * Bumps the launch counter first and then, if no day is stored or DateUtils reports a positive
     * day difference from the stored day, writes today and forces the counter back to 1. The reset
     * must come after the increment so the first launch of a new day ends at 1: a stored 3 on the
     * same day becomes 4, while a stored 3 dated yesterday becomes 4 and then 1. A non-digit
     * counter is left as is unless the day changes.
     */
    private static void recordLaunchToday() {
        DateUtils dateUtils = new DateUtils("yyyy/MM/dd", System.currentTimeMillis());
        String lastTime = getCache(LAST_LAUNCH_APP_TIME_KEY);
        String count = getCache(LAUNCH_APP_COUNT_PER_DAY_KEY);
        if (TextUtils.isEmpty(count)) {
            putCache(LAUNCH_APP_COUNT_PER_DAY_KEY, "1");
        } else if (TextUtils.isDigitsOnly(count)) {
            putCache(LAUNCH_APP_COUNT_PER_DAY_KEY, String.valueOf(Integer.parseInt(count) + 1));
        }
        // a new day resets the launch counter
        if (TextUtils.isEmpty(lastTime) || dateUtils.diffDays(lastTime) > 0) {
            putCache(LAST_LAUNCH_APP_TIME_KEY, dateUtils.toString());
            putCache(LAUNCH_APP_COUNT_PER_DAY_KEY, "1");
        }
    }

    /**
     * Passes the Context to CacheManager.init, which the helpers below rely on through
     * CacheManager.getInstance.
     */
    public static void init(Context context) {
        CacheManager.init(context);
    }

    /**
     * The key comes from the caller, so one list type serves whichever banner key is passed;
     * saveBannerInfoList writes with the same token.
     */
    public static List<BannerInfo.BannerInfoDetial> getBannerInfoList(String key_banner_info) {
        Type type = new TypeToken<List<BannerInfo.BannerInfoDetial>>() {
        }.getType();
        return CacheManager.getInstance().getObject(key_banner_info, type);
    }

    /**
     * Returns null when either the stored wrapper or its data field is missing, so callers see one
     * null case for both.
     */
    public static List<AdText> getAdTexts() {
        Type type = new TypeToken<ApiResponse<List<AdText>>>() {
        }.getType();
        ApiResponse<List<AdText>> apiResponse = CacheManager.getInstance().getObject(AD_TEXT_KEY, type);
        if (apiResponse == null || apiResponse.getData() == null) {
            return null;
        }
        return apiResponse.getData();
    }

    public static List<Products> getCloudpcOftenUsed() {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        return CacheManager.getInstance().getObject(CLOUDPC_OFTEN_USED_KEY, type);
    }

    /**
     * The key depends on the user type at the moment of the call, so after the user type changes
     * the same method reads the other stored copy.
     */
    public static List<RecommendService> getRecommendServices() {
        Type type = new TypeToken<ApiResponse<List<RecommendService>>>() {
        }.getType();
        ApiResponse<List<RecommendService>> apiResponse = CacheManager.getInstance().getObject(getCommendKey(), type);
        if (apiResponse != null && apiResponse.getData() != null) {
            return apiResponse.getData();
        }
        return null;
    }

    public static String getCommendKey() {
        if ("visitor".equals(UserUtils.getUserType())) {
            return VISITOR_COMMEND_KEY;
        } else {
            return MEMBER_COMMEND_KEY;
        }
    }

    /**
     * Plain string join with no null check: a null code gives "null:ServiceAd_Key".
     */
    public static String getServiceAdKey(String customServiceCode) {
        return customServiceCode + SERVICE_AD_KEY;

    }

    /**
     * Looks up the list under getServiceListKey, so the visitor or member copy is read depending
     * on the current user type; null when nothing or no data is stored.
     */
    public static List<Products> getServiceProducts(String customServiceCode) {
        Type type = new TypeToken<ApiResponse<List<Products>>>() {
        }.getType();
        ApiResponse<List<Products>> apiResponse = CacheManager.getInstance().getObject(getServiceListKey(customServiceCode), type);
        if (apiResponse != null && apiResponse.getData() != null) {
            return apiResponse.getData();
        }
        return null;
    }

    public static String getServiceListKey(String customServiceCode) {
        if ("visitor".equals(UserUtils.getUserType())) {
            return customServiceCode + VISITOR_SERVICE_LIST_KEY;
        } else {
            return customServiceCode + MEMBER_SERVICE_LIST_KEY;
        }
    }

    public static List<Found> getFoundList() {
        Type type = new TypeToken<ApiResponse<List<Found>>>() {
        }.getType();
        ApiResponse<List<Found>> apiResponse = CacheManager.getInstance().getObject(FOUND_KEY, type);
        if (apiResponse != null && apiResponse.getData() != null) {
            return apiResponse.getData();
        }
        return null;
    }

    /**
     * Unlike the other list readers, this returns the whole ApiResponse wrapper and leaves
     * unwrapping to the caller.
     */
    public static ApiResponse<List<HomeBoxAd>> getHomeBoxAds() {
        Type type = new TypeToken<ApiResponse<List<HomeBoxAd>>>() {
        }.getType();
        return CacheManager.getInstance().getObject(HOME_BOX_AD_LIST_KEY, type);
    }

    /**
     * getKindsKey picks the visitor or member entry, matching the key saveKindsData writes with.
     */
    public static KindsData getKindsData() {
        Type type = new TypeToken<KindsData>() {
        }.getType();
        return CacheManager.getInstance().getObject(getKindsKey(), type);
    }

    public static String getKindsKey() {
        if ("visitor".equals(UserUtils.getUserType())) {
            return VISITOR_KINDS_KEY;
        } else {
            return MEMBER_KINDS_KEY;
        }
    }

    public static TestServerDelayData getTestServerDelayData() {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        return CacheManager.getInstance().getObject(TEST_SERVER_DELAY_DATA_KEY, type);
    }

    /**
     * Gives 0 for a missing, empty or non-digit counter instead of throwing, so "7" gives 7 and
     * "x" gives 0.
     */
    public static int getLaunchCountPerDay() {
        String count = getCache(AppCache.LAUNCH_APP_COUNT_PER_DAY_KEY);
        return !TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count) ? Integer.parseInt(count) : 0;
    }

    public static CheckLoginBean getLoginInfo() {
        Type type = new TypeToken<CheckLoginBean>() {
        }.getType();
        return CacheManager.getInstance().getObject(LOGIN_INFO_KEY, type);
    }

    /**
     * Reads through getOftenUsedKey, the same key saveOftenUsedProducts writes, so both follow the
     * current user type.
     */
    public static List<Products> getOftenUsedProducts() {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        return CacheManager.getInstance().getObject(getOftenUsedKey(), type);
    }

    public static String getOftenUsedKey() {
        if ("visitor".equals(UserUtils.getUserType())) {
            return VISITOR_OFTEN_USED_KEY;
        } else {
            return MEMBER_OFTEN_USED_KEY;
        }
    }

    /**
     * Kept as JSON text in SharedPrefs under "mine_click_options"; a null from
     * JsonUtils.toStringSet becomes a new empty set, so callers always receive a set they can add
     * to.
     */
    public static Set<String> getMineClickOptions() {
        String allClicksJson = SharedPrefs.getValue("mine_click_options", "");
        HashSet<String> allClicks = JsonUtils.toStringSet(allClicksJson);
        return allClicks == null ? new HashSet<String>() : allClicks;
    }

    public static PushBean getPushBean() {
        Type type = new TypeToken<PushBean>() {
        }.getType();
        return CacheManager.getInstance().getObject(PUSH_BEAN_KEY, type);
    }

    public static List<PushMessage> getPushMessages() {
        Type type = new TypeToken<List<PushMessage>>() {
        }.getType();
        return CacheManager.getInstance().getObject(PUSH_MESSAGE_KEY, type);
    }

    public static BannerInfo.BannerInfoDetial getSplashInfo() {
        Type type = new TypeToken<BannerInfo.BannerInfoDetial>() {
        }.getType();
        return CacheManager.getInstance().getObject(SPLASH_INFO_KEY, type);
    }

    public static TestDelayServerData getTestDelayServerData() {
        Type type = new TypeToken<TestDelayServerData>() {
        }.getType();
        return CacheManager.getInstance().getObject(TEST_DELAY_SERVER_DATA_KEY, type);
    }

    /**
     * Reads the same key and type as getTestServerDelayData.
     */
    public static TestServerDelayData getTestServerDelayInfo() {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        return CacheManager.getInstance().getObject(TEST_SERVER_DELAY_DATA_KEY, type);
    }

    public static List<UsableIdc> getUsableIdcs() {
        Type type = new TypeToken<List<UsableIdc>>() {
        }.getType();
        return CacheManager.getInstance().getObject(USABLE_IDC_KEY, type);
    }

    public static List<UseableIdc> getTestServerUseableIdcs() {
        Type type = new TypeToken<List<UseableIdc>>() {
        }.getType();
        return CacheManager.getInstance().getObject(TEST_SERVER_USEABLE_IDC_KEY, type);
    }

    /**
     * The whole ApiResponse is stored, which is why getAdTexts unwraps getData on the way out.
     */
    public static void saveAdTexts(ApiResponse<List<AdText>> adTexts) {
        Type type = new TypeToken<ApiResponse<List<AdText>>>() {
        }.getType();
        CacheManager.getInstance().putObject(AD_TEXT_KEY, adTexts, type);
    }

    public static String getPluginKey(String productCode) {
        return productCode + PLUGIN_KEY;
    }

    /**
     * Stored under its own key, apart from the TestServerDelayData saved under
     * TEST_SERVER_DELAY_DATA_KEY.
     */
    public static TestServerDelayData.Extra getTestServerExtra() {
        Type type = new TypeToken<TestServerDelayData.Extra>() {
        }.getType();
        return CacheManager.getInstance().getObject(TEST_SERVER_DELAY_EXTRA_KEY, type);
    }

    /**
     * Returns whatever saveError last stored, until clearError removes it.
     */
    public static String getErrorMessage() {
        return CacheManager.getInstance().getString(ERROR_KEY);
    }

    /**
     * Replaces the first entry with the new address: [a] becomes [b], a missing or empty list
     * becomes [b], and [a, c] becomes [b, c]. The list is then written back in full under the same
     * token.
     */
    public static void addUserIp(String ip) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> userIps = CacheManager.getInstance().getObject(USER_IP_LIST_KEY, type);
        if (userIps == null) {
            userIps = new ArrayList<>(1);
        }
        if (userIps.size() >= 1) {
            userIps.remove(0);
        }
        userIps.add(0, ip);
        CacheManager.getInstance().putObject(USER_IP_LIST_KEY, userIps, type);
    }

    public static void saveOftenUsedProducts(List<Products> products) {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        CacheManager.getInstance().putObject(getOftenUsedKey(), products, type);
    }

    public static void saveTestServerUseableIdcs(List<UseableIdc> useableIdcs) {
        Type type = new TypeToken<List<UseableIdc>>() {
        }.getType();
        CacheManager.getInstance().putObject(TEST_SERVER_USEABLE_IDC_KEY, useableIdcs, type);
    }

    /**
     * Parses the stored string as a JSON object and returns its last_modify_time; "0" comes back
     * when the entry is missing or empty, is not a JSON object, or lacks the field, since both the
     * JSONObject constructor and getString throw in the last two cases.
     */
    public static String getCacheLastModifyTime(String key) {
        String body = CacheManager.getInstance().getString(key);
        if (body == null || "".equals(body)) {
            return "0";
        }
        try {
            JSONObject object = new JSONObject(body);
            LogUtil.debug("dev", "cacheTime:" + object.getString("last_modify_time"));
            return object.getString("last_modify_time");
        } catch (Exception e) {
            return "0";
        }
    }

    public static void saveError(String e) {
        CacheManager.getInstance().putString(ERROR_KEY, e);
    }

    public static void removeCache(String key) {
        CacheManager.getInstance().remove(key);
    }

    /**
     * The caller names the key, so this pairs with getBannerInfoList called with the same key.
     */
    public static void saveBannerInfoList(List<BannerInfo.BannerInfoDetial> bannerInfoList, String key) {
        Type type = new TypeToken<List<BannerInfo.BannerInfoDetial>>() {
        }.getType();
        CacheManager.getInstance().putObject(key, bannerInfoList, type);
    }

    /**
     * Linear search over the cached recommend services of the current user type; the first service
     * whose code equals cur_service_code wins, and null comes back when the code or cache is
     * missing or nothing matches.
     */
    public static List<Products> getRecommendProducts(String cur_service_code) {
        List<RecommendService> recommendServices = getRecommendServices();
        if (cur_service_code != null && recommendServices != null) {
            for (RecommendService recommendService : recommendServices) {
                if (cur_service_code.equals(recommendService.getService_code())) {
                    return recommendService.getProList();
                }
            }
        }
        return null;
    }

    public static void saveUserMealCodes(List<String> mealCodes) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        CacheManager.getInstance().putObject(USER_MEAL_CODE_KEY, mealCodes, type);
    }

    /**
     * Stored under DELAY_THRESHOLD_KEY, which is separate from the key used by getTestServerExtra
     * even though both read an Extra bean.
     */
    public static TestDelayServerData.Extra getDelayThreshold() {
        Type type = new TypeToken<TestDelayServerData.Extra>() {
        }.getType();
        return CacheManager.getInstance().getObject(DELAY_THRESHOLD_KEY, type);
    }

    /**
     * Raw string access; the launch and charge counters above go through this and putCache.
     */
    public static String getCache(String key) {
        return CacheManager.getInstance().getString(key);
    }

    /**
     * Writes to the visitor or member commend key chosen at call time, the same one
     * getRecommendServices reads.
     */
    public static void saveRecommendServices(ApiResponse<List<RecommendService>> recommendServices) {
        Type type = new TypeToken<ApiResponse<List<RecommendService>>>() {
        }.getType();
        CacheManager.getInstance().putObject(getCommendKey(), recommendServices, type);
    }

    public static void saveHomeBoxAds(ApiResponse<List<HomeBoxAd>> boxAds) {
        Type type = new TypeToken<ApiResponse<List<HomeBoxAd>>>() {
        }.getType();
        CacheManager.getInstance().putObject(HOME_BOX_AD_LIST_KEY, boxAds, type);
    }

    public static void saveSplashInfo(BannerInfo.BannerInfoDetial splashInfo) {
        Type type = new TypeToken<BannerInfo.BannerInfoDetial>() {
        }.getType();
        CacheManager.getInstance().putObject(SPLASH_INFO_KEY, splashInfo, type);
    }

    public static void saveWaitActVideoList(ApiResponse<List<Found>> found) {
        Type type = new TypeToken<ApiResponse<List<Found>>>() {
        }.getType();
        CacheManager.getInstance().putObject(WAIT_ACT_VIDEO_LIST_KEY, found, type);
    }

    /**
     * Writes the same key and type as saveTestServerDelayData.
     */
    public static void saveTestServerDelayData2(TestServerDelayData testServerDelayData) {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        CacheManager.getInstance().putObject(TEST_SERVER_DELAY_DATA_KEY, testServerDelayData, type);
    }

    public static void saveFoundList(ApiResponse<List<Found>> found) {
        Type type = new TypeToken<ApiResponse<List<Found>>>() {
        }.getType();
        CacheManager.getInstance().putObject(FOUND_KEY, found, type);
    }

    /**
     * Reads the title that saveGameTeach stored with the same code appended.
     */
    public static String getGameTeachTitle(String pid) {
        return CacheManager.getInstance().getString(GAME_TEACH_TITLE_KEY + pid);
    }

    public static void saveKindsData(KindsData kindsData) {
        Type type = new TypeToken<KindsData>() {
        }.getType();
        CacheManager.getInstance().putObject(getKindsKey(), kindsData, type);
    }

    /**
     * Returns the steps list saveGameTeach stored under the same code.
     */
    public static ArrayList<String> getGameTeachSteps(String pid) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return CacheManager.getInstance().getObject(GAME_TEACH_KEY + pid, type);
    }

    /**
     * Writes "1" or "0" so hasReadAppInfos can read the flag back as text.
     */
    public static void saveReadAppInfos(boolean have) {
        CacheManager.getInstance().putString(HAS_READ_APP_INFOS_KEY, have ? "1" : "0");
    }

    public static void saveUsableIdcs(List<UsableIdc> usableIdcList) {
        Type type = new TypeToken<List<UsableIdc>>() {
        }.getType();
        CacheManager.getInstance().putObject(USABLE_IDC_KEY, usableIdcList, type);
    }

    public static void saveCloudpcOftenUsed(List<Products> products) {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        CacheManager.getInstance().putObject(CLOUDPC_OFTEN_USED_KEY, products, type);
    }

    public static void clearError() {
        CacheManager.getInstance().remove(ERROR_KEY);
    }

    /**
     * Only updates an existing JSON entry: an empty time or an empty stored body does nothing, and
     * a body that is not a JSON object stays unchanged because the exception is dropped. With body
     * {"a":1} and time "42" the stored text gains a last_modify_time field set to "42", which
     * getCacheLastModifyTime then returns.
     */
    public static void saveLastModifyTime(String key, String time) {
        if (time == null || "".equals(time)) {
            return;
        }
        String body = CacheManager.getInstance().getString(key);
        if (body != null && !"".equals(body)) {
            try {
                JSONObject object = new JSONObject(body);
                object.put("last_modify_time", time);
                CacheManager.getInstance().putString(key, object.toString());
            } catch (Exception ignored) {
            }
        }
    }

    public static void savePushBean(PushBean pushBean) {
        Type type = new TypeToken<PushBean>() {
        }.getType();
        CacheManager.getInstance().putObject(PUSH_BEAN_KEY, pushBean, type);
    }

    /**
     * Accepts one code or a comma-separated list; a string without a comma is matched whole. For
     * each code, the first product with that code is dropped, so "a,b" against [a, b, c] leaves
     * [c], and the list is then saved back under CLOUDPC_OFTEN_USED_KEY.
     */
    public static void removeCloudpcProducts(String productcodes) {
        if (productcodes == null || "".equals(productcodes)) return;
        String[] codes = null;
        if (productcodes.contains(",")) codes = productcodes.split(",");
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        List<Products> products = CacheManager.getInstance().getObject(CLOUDPC_OFTEN_USED_KEY, type);
        // With nothing stored there is nothing to remove, and the entry is not rewritten.
        if (null == products || products.size() == 0) return;
        if (codes == null) {
            for (Products product : products) {
                if (product == null) continue;
                // The break right after each remove ends the for-each before its iterator moves on
                // over a list that has just changed.
                if (productcodes.equals(product.getProductcode())) {
                    products.remove(product);
                    break;
                }
            }
        } else {
            for (String code : codes) {
                if (code == null) continue;
                for (Products product : products) {
                    if (product == null) continue;
                    if (code.equals(product.getProductcode())) {
                        products.remove(product);
                        break;
                    }
                }
            }
        }
        saveCloudpcOftenUsed(products);

    }

    /**
     * The first argument is used as the service code for getServiceListKey, matching what
     * getServiceProducts reads for that code.
     */
    public static void saveServiceProducts(String productCode, ApiResponse<List<Products>> products) {
        Type type = new TypeToken<ApiResponse<List<Products>>>() {
        }.getType();
        CacheManager.getInstance().putObject(getServiceListKey(productCode), products, type);
    }

    public static void saveTestDelayServerData(TestDelayServerData delayServerData) {
        Type type = new TypeToken<TestDelayServerData>() {
        }.getType();
        CacheManager.getInstance().putObject(TEST_DELAY_SERVER_DATA_KEY, delayServerData, type);
    }

    public static void saveTestServerExtra(TestServerDelayData.Extra extra) {
        Type type = new TypeToken<TestServerDelayData.Extra>() {
        }.getType();
        CacheManager.getInstance().putObject(TEST_SERVER_DELAY_EXTRA_KEY, extra, type);
    }

    public static void saveTestServerDelayData(TestServerDelayData delayServerData) {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        CacheManager.getInstance().putObject(TEST_SERVER_DELAY_DATA_KEY, delayServerData, type);
    }

    public static void saveUserInfo(UserInfo userInfo) {
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        CacheManager.getInstance().putObject(USER_INFO_KEY, userInfo, type);
    }

    /**
     * Newest first: each message is inserted at index 0 and the whole list is rewritten; this
     * method puts no cap on the list length.
     */
    public static void addPushMessage(PushMessage pushMessage) {
        List<PushMessage> pushMessages = getPushMessages();
        if (pushMessages == null) pushMessages = new ArrayList<>();
        pushMessages.add(0, pushMessage);
        Type type = new TypeToken<List<PushMessage>>() {
        }.getType();
        CacheManager.getInstance().putObject(PUSH_MESSAGE_KEY, pushMessages, type);
    }

    /**
     * Sets the open state to "yes" on every message with this id, not only the first, then
     * rewrites the whole list; when no list is stored, nothing is written.
     */
    public static void markPushMessageOpened(int mid) {
        List<PushMessage> pushMessages = getPushMessages();
        if (null == pushMessages) return;
        for (PushMessage pushMessage : pushMessages) {
            if (pushMessage.getmId() == mid) {
                pushMessage.setStrOpenState("yes");
            }
        }
        Type type = new TypeToken<List<PushMessage>>() {
        }.getType();
        CacheManager.getInstance().putObject(PUSH_MESSAGE_KEY, pushMessages, type);

    }

    // removes the entry at the given position when a message with this id exists
    public static void removePushMessage(String mid, int position) {
        // The id text is trimmed and parsed for each message in turn; a non-numeric id or an
        // out-of-range position throws, the catch swallows it, and the list is left unsaved.
        List<PushMessage> pushMessages = getPushMessages();
        if (null == pushMessages) return;
        try {
            for (PushMessage pushMessage : pushMessages) {
                if (pushMessage.getmId() == Integer.parseInt(mid.trim())) {
                    pushMessages.remove(position);
                    break;
                }
            }

            Type type = new TypeToken<List<PushMessage>>() {
            }.getType();
            CacheManager.getInstance().putObject(PUSH_MESSAGE_KEY, pushMessages, type);
        } catch (Exception ignored) {
        }

    }

    /**
     * Pairs with getDelayThreshold under DELAY_THRESHOLD_KEY.
     */
    public static void saveDelayThreshold(TestDelayServerData.Extra extra) {
        Type type = new TypeToken<TestDelayServerData.Extra>() {
        }.getType();
        CacheManager.getInstance().putObject(DELAY_THRESHOLD_KEY, extra, type);
    }

    public static void saveLoginInfo(CheckLoginBean loginInfo) {
        Type type = new TypeToken<CheckLoginBean>() {
        }.getType();
        CacheManager.getInstance().putObject(LOGIN_INFO_KEY, loginInfo, type);
    }

    /**
     * Writes two entries under the same code: the steps as an object with an ArrayList token and
     * the title as plain text; getGameTeachSteps and getGameTeachTitle read them back separately.
     */
    public static void saveGameTeach(String productCode, ArrayList<String> steps, String title) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        CacheManager.getInstance().putObject(GAME_TEACH_KEY + productCode, steps, type);
        CacheManager.getInstance().putString(GAME_TEACH_TITLE_KEY + productCode, title);
    }

    public static void putCache(String key, String value) {
        CacheManager.getInstance().putString(key, value);
    }

    /**
     * Writes "1" or "0" so hasFirstReadAppInfos can read the flag back as text.
     */
    public static void saveFirstReadAppInfos(boolean have) {
        CacheManager.getInstance().putString(HAS_FIRST_READ_APP_INFOS_KEY, have ? "1" : "0");
    }

    public static void saveVkeyboardBg(VkeyboardBgBean vkeyboardBgBean) {
        Type type = new TypeToken<VkeyboardBgBean>() {
        }.getType();
        CacheManager.getInstance().putObject(VKEYBOARD_BG_KEY, vkeyboardBgBean, type);
    }

    /**
     * After CacheManager.reset, recordLaunchToday runs at once, so the launch counter and last
     * launch day are written again; if reset emptied them, the count ends at 1 with today as the
     * stored day.
     */
    public static void resetCache() {
        CacheManager.getInstance().reset();
        recordLaunchToday();
    }

    /**
     * Pairs with getMineClickOptions through the same SharedPrefs key, storing the set as JSON
     * text.
     */
    public static void saveMineClickOptions(Set<String> allClicks) {
        String allClicksJson = JsonUtils.toJson(allClicks);
        SharedPrefs.putValue("mine_click_options", allClicksJson);
    }

}
