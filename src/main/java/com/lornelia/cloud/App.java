package com.lornelia.cloud;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.InteractiveGame.DLInteractiveAppImp;
import com.lornelia.cloud.components.InteractiveGame.DLUMshareImp;
import com.lornelia.cloud.core.bridge.AppBridgeImpl;
import com.lornelia.cloud.core.bridge.DlSocialBridgeImpl;
import com.lornelia.cloud.deviceid.DeviceIdHelper;
import com.lornelia.cloud.global.init.AppInitHelper;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.gamestream.core.init.GameStreamInit;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.obtaren.ObtarenAgent;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: sets up the stream module with the app's share, live-chat and
 * interactive-app handlers, the voice module with its bridge into the app, the WeChat and QQ
 * APIs, and the device ids and analytics once the user has agreed to the privacy terms.
 */
public class App extends DalongApplication {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String KEY_AGREED_PRIVACY = "already_agree_use_app";
    private static final String META_TRUNK = "TRUNK";

    /** WeChat's API, registered with the app id at start. */
    public static IWXAPI wxApi;
    /** QQ's API, made at start; the sign-in screen and the account screen use the same one. */
    public static Tencent tencent;
    public static Tencent tencentApi;

    @Override
    protected void initEnvironment() {
        if (isSubProcess()) {
            return;
        }
        AppCache.init(this);
        com.lanvivia.voicemodel.base.App.init(this);
        GameStreamInit.init(this, new DLUMshareImp(), new DlSocialBridgeImpl(), new DLInteractiveAppImp());
    }

    @Override
    protected void initServices() {
        if (isSubProcess()) {
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
        tencent = Tencent.createInstance(QQ_APP_ID, this);
        tencentApi = tencent;

        com.lanvivia.voicemodel.base.App.setAppBridge(new AppBridgeImpl());
        SocialBridge.getInstance().init();
        AppInitHelper.init();
    }

    @Override
    protected void initData() {
        if (isSubProcess() || !hasAgreedPrivacy()) {
            return;
        }
        DeviceIdHelper.getInstance().init(this, null);
        Map<String, Object> properties = new HashMap<>();
        properties.put("partner_code", PartnerUtil.getPartnerId());
        properties.put("appkey", PartnerUtil.getAppKey());
        properties.put("$app_version", AppInfo.getVersionName());
        properties.put("app_platform", "ANDROID");
        ObtarenAgent.registerSuperProperties(this, properties);
    }

    /** A process of the app other than its main one (the name carries ":"). */
    private boolean isSubProcess() {
        return getProcessName(this).contains(":");
    }

    public static boolean hasAgreedPrivacy() {
        return SharedPrefs.getValue(KEY_AGREED_PRIVACY, false);
    }

    /** The build's environment, the suffix of its version name: "dev", "pre", "v", "rc" or "". */
    public static String getEnvironment() {
        if (AppInfo.isRcMode()) {
            return "rc";
        }
        if (AppInfo.isPreMode()) {
            return "pre";
        }
        if (AppInfo.isVMode()) {
            return "v";
        }
        return AppInfo.isDevelopMode() ? "dev" : "";
    }

    /** "1": the full app, which sells recharges; "2": the limited version, which doesn't. */
    public static String getAppType() {
        return ApkInstallUtil.isLimitedVersion() ? "2" : "1";
    }

    /** The product line the build belongs to (manifest meta-data TRUNK); "" for the official one. */
    public static String getTrunk() {
        Context context = getInstance();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object trunk = info.metaData == null ? null : info.metaData.get(META_TRUNK);
            return trunk == null ? "" : String.valueOf(trunk);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The tag the test-server lists are asked for: the build's trunk. */
    public static String getExtraTag() {
        return getTrunk();
    }

    /** The folder app updates are downloaded to. */
    public static String getDownloadDir() {
        return appDir("download").getAbsolutePath();
    }

    /** The file errors are logged to. */
    public static String getErrorLogFilePath() {
        return new File(appDir("log"), "error.log").getAbsolutePath();
    }

    private static File appDir(String name) {
        Context context = getInstance();
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }
}
