/*
 * Shared app-wide constants: flags, type, mode and step numbers, page and item sizes, timeouts and
 * delays, request codes and intent keys, and web page URLs built on the API base URL.
 */
package com.lanvivia.voicemodel.config;

import com.lanvivia.voicemodel.net.api.ApiUrlProvider;

/**
 * 应用常量
 */
public interface AppConstants {
    boolean FLAG_DISABLED = false;
    int DEFAULT_INDEX = 0;
    //网络请求
    String NETWORK_REQUEST_TAG = "网络请求";
    boolean FLAG_ENABLED = true;
    boolean SECONDARY_FLAG_DISABLED = false;
    int PAGE_SIZE = 10;
    int DESIGN_WIDTH = 375;
    int TYPE_ONE = 1;
    int TYPE_FOUR = 4;
    int TYPE_TWO = 2;
    int TYPE_FIVE = 5;
    int TYPE_SIX = 6;
    int TYPE_THREE = 3;
    String PRODUCT_KEY = "PRODUCT";
    int ITEM_SIZE = 52;
    boolean EXTRA_FLAG_DISABLED = false;
    int MODE_ONE = 1;
    int MODE_TWO = 2;
    String ROOM_ID_KEY = "room_id";
    /**
     * 180000 ms is three minutes; REFRESH_INTERVAL_MS below has the same value.
     */
    int TIMEOUT_MS = 180000;
    //红包
    String RED_ENVELOPE_URL = ApiUrlProvider.getBaseUrl() + "socialAffair/redEnvelope?roomId=%d&productcode=%s";
    String DRAW_GIFT_BAG_URL = ApiUrlProvider.getBaseUrl() + "socialAffair/drawGiftBag";
    //盲盒
    String BLIND_BOX_URL = ApiUrlProvider.getBaseUrl() + "socialAffair/blindBox";
    //刮刮乐
    String SCRATCH_TYPE_ONE_URL = ApiUrlProvider.getBaseUrl() + "socialAffair/guaguale?type=1";
    String SCRATCH_URL = ApiUrlProvider.getBaseUrl() + "socialAffair/guaguale";
    String SCRATCH_TYPE_TWO_URL = ApiUrlProvider.getBaseUrl() + "socialAffair/guaguale?type=2";

    /**
     * Like the URLs above, these are not compile-time constants. Each is built once from
     * ApiUrlProvider.getBaseUrl() when the interface is first initialized, and it keeps that base
     * even if the provider later returns another.
     */
    String WEAR_DYNAMIC_PIC_URL = ApiUrlProvider.getBaseUrl() + "user/wearDynamicPic";//佩戴/取消动态头像框
    String WEAR_BUBBLES_URL = ApiUrlProvider.getBaseUrl() + "user/wearBubbles";//佩戴/取消气泡框
    String NAME_PLATE_URL = ApiUrlProvider.getBaseUrl() + "user/namePlate";//昵称标签

    /**
     * Ends with headerIndex=, so the caller appends the index value directly.
     */
    String LEADERBOARD_URL = ApiUrlProvider.getBaseUrl() + "socialAffair/Leaderboar?headerIndex=";//排行榜
    boolean DEFAULT_ENABLED = true;

    int RETRY_LIMIT = 6;
    int KIND_FIRST = 0, KIND_SECOND = 1, SHORT_DELAY_MS = 600;
    int MEDIUM_DELAY_MS = 15000;
    int LONG_DELAY_MS = 300000;
    int REQUEST_CODE = 115;

    int REFRESH_INTERVAL_MS = 180000;

    String QUICK_LOGIN_ACTIVITY = "QuickLoginActivity";

    int STEP_ONE = 1;
    int STEP_TWO = 2;
    int STEP_THREE = 3;

    int REQUEST_TIMEOUT_MS = 10000;

    int EXTENDED_TIMEOUT_MS = 20000;
}
