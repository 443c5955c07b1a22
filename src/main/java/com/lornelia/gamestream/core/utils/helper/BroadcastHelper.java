/*
 * Notifies the host app by explicit broadcast and reports disconnect details to the server. send
 * addresses each broadcast to one receiver class inside the activity's own package, so only that
 * receiver gets it; with a null activity nothing is sent. Error reports go through SiteApi with
 * the session's user name, cid and host, plus the current network type and time.
 */
package com.lornelia.gamestream.core.utils.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.io.networkinfo.NetworkInfoReq;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.lornelia.gamestream.core.utils.DateTimeUtil;

/**
 * 串流页通知应用（广播给应用的 AppBroadCastReceiver）和上报断线信息
 */
public class BroadcastHelper {
    private static final String APP_RECEIVER = "com.lornelia.cloud.receiver.AppBroadCastReceiver";
    public static final String ACTION_CLOSE_GAME_SDK = "com.lornelia.gamestream.KEY_GAMESTREAM_CLOSE_GAME_SDK";
    public static final String ACTION_QUIT_SESSION = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION";
    public static final String EXTRA_PRODUCT_CODE = "com.lornelia.gamestream.KEY_GAMESTREAM_PRODUCT_CODE";
    public static final String EXTRA_AD_CLICK_URL = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL";
    public static final String EXTRA_AD_IMG_URL = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL";

    private static void send(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        // ComponentName(Context, String) takes the package from the activity, which makes the
        // intent explicit.
        intent.setComponent(new ComponentName(activity, APP_RECEIVER));
        activity.sendBroadcast(intent);
    }

    /**
     * 串流页关闭，通知应用结束游戏相关的SDK
     */
    public static void sendCloseGameSdkBroadcast(GStreamApp app, Activity activity) {
        Intent intent = new Intent(ACTION_CLOSE_GAME_SDK);
        // An absent app still sends the broadcast, with an empty product code.
        intent.putExtra(EXTRA_PRODUCT_CODE, app == null ? "" : app.getProductCode());
        send(activity, intent);
    }

    /**
     * 离开串流页，让应用展示退出广告
     */
    public static void sendAdBroadcastToApp(GStreamApp app, Activity activity) {
        Intent intent = new Intent(ACTION_QUIT_SESSION);
        // Without an app, the intent goes out with no ad extras.
        if (app != null) {
            intent.putExtra(EXTRA_AD_CLICK_URL, app.getAdUrl());
            intent.putExtra(EXTRA_AD_IMG_URL, app.getAdPicUrl());
        }
        send(activity, intent);
    }

    /**
     * 网络原因断线（102）时上报网络信息
     */
    public static void doPostNetworkInfo(GStreamApp app, Activity activity) {
        // Always reports code 102 with the connected flag set to true.
        doPostExceptionInfo(102, app, activity, true);
    }

    /**
     * 断线或维修时上报错误码
     */
    public static void doPostExceptionInfo(int errorCode, GStreamApp app, Activity activity, boolean connected) {
        // Without a session app, no report is sent at all.
        if (app == null) {
            return;
        }
        // The callback is null, so the request's outcome is not handled here; the time is the
        // device's local time, formatted by DateTimeUtil.
        SiteApi.getInstance().postNetworkInfo(new NetworkInfoReq(app.getUserName(), app.getCid(), app.getHost(),
                ConnectivityHelper.getNetworkType(), errorCode, DateTimeUtil.getCurrentDate(), connected), null);
    }
}
