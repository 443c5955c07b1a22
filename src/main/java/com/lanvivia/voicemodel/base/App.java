package com.lanvivia.voicemodel.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;
import com.lanvivia.voicemodel.callback.bridge.IAppBridge;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.model.OsModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the voice module: the host application, the bridge into the app, the
 * signed-in user, the main-thread executor and a few flags the room screens share.
 */
public class App {

    /**
     * "release" or "test"; the room lists show more test entries in "test".
     */
    public static String ENV = "release";
    public static boolean isMsgShow;
    public static boolean isClickLetter;
    public static int LayUpCount;
    public static int LayMessageCount;
    public static boolean LayIsHasDate;
    /**
     * Contract tags of the signed-in user; the mine screen shows its contract badge from the first.
     */
    public static String[] contract;
    /**
     * Set by the host app: connects the cloud PC of a game from a room.
     */
    public static ConnectListener connectListener;

    private static final String APP_BRIDGE_CLASS = "com.lornelia.cloud.core.bridge.AppBridgeImpl";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application sApplication;
    private static IAppBridge sAppBridge;
    private static UserBean sUser;
    private static OsModel sOsModel;
    private static boolean sRtcReady;
    private static boolean sLoadingUser;
    private static final List<Runnable> sUserWaiters = new ArrayList<>();

    public interface ConnectListener {
        void connect(Activity activity, String productKey);
    }

    public static void init(Application application) {
        sApplication = application;
        ActivityMgr.INST.init(application);
    }

    /**
     * The host application; falls back to the process's current application when init was not
     * called.
     */
    public static Application get() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sApplication;
    }

    /**
     * The app's side of the bridge, made on first use when the app holds it.
     */
    public static IAppBridge getAppBridge() {
        if (sAppBridge == null) {
            try {
                sAppBridge = (IAppBridge) Class.forName(APP_BRIDGE_CLASS).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sAppBridge;
    }

    public static void setAppBridge(IAppBridge appBridge) {
        sAppBridge = appBridge;
    }

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void execute(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
        }
    }

    public static UserBean getUserBean() {
        if (sUser == null) {
            String json = (String) SPUtils.get("userInfo", "");
            if (!TextUtils.isEmpty(json)) {
                sUser = JsonUtil.fromJson(json, UserBean.class);
            }
        }
        return sUser;
    }

    public static void setCurrentUser(UserBean user) {
        sUser = user;
    }

    public static String getUid() {
        UserBean user = getUserBean();
        return user == null || user.getUid() == null ? "" : user.getUid();
    }

    public static String getRealName() {
        UserBean user = getUserBean();
        return user == null ? "" : user.getRealName();
    }

    public static String getUserIcon() {
        UserBean user = getUserBean();
        return user == null ? "" : user.getAvatar();
    }

    public static void initUserInfo() {
        loadUserInfo();
    }

    /**
     * Runs next once the signed-in user is known, loading it first when needed.
     */
    public static void initUserInfo(Runnable next) {
        if (getUserBean() != null && !TextUtils.isEmpty(getUid())) {
            if (next != null) {
                next.run();
            }
            return;
        }
        if (next != null) {
            sUserWaiters.add(next);
        }
        loadUserInfo();
    }

    private static void loadUserInfo() {
        if (sLoadingUser) {
            return;
        }
        sLoadingUser = true;
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getUserInfo(), new CommonSubscriber<RespResult<UserBean>>() {
            @Override
            public void onNext(RespResult<UserBean> result) {
                sLoadingUser = false;
                UserBean user = result.getIncludeNull();
                if (user != null) {
                    sUser = user;
                    SPUtils.put("userInfo", JsonUtil.toJson(user));
                    connectIm(user);
                    List<Runnable> waiters = new ArrayList<>(sUserWaiters);
                    sUserWaiters.clear();
                    for (Runnable waiter : waiters) {
                        waiter.run();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                sLoadingUser = false;
                sUserWaiters.clear();
                super.onError(e);
            }
        });
    }

    /** Connects the room chat (IM) as the user unless it already is; SocialBridge follows its state. */
    private static void connectIm(UserBean user) {
        if (TextUtils.equals(RongIMClient.getInstance().getCurrentUserId(), user.getUid())) {
            return;
        }
        RongIMClient.connect(user.getRongyunToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
    }

    public static void setOsModel(OsModel osModel) {
        sOsModel = osModel;
    }

    public static OsModel getOsModel() {
        return sOsModel;
    }

    public static void changeEnv(String env) {
        ENV = env;
    }

    /**
     * Makes the RTC engine ready on the first call; later calls only report it.
     */
    public static boolean isInitZego() {
        if (!sRtcReady) {
            sRtcReady = SocialBridge.getInstance().getEventHandlerProxy() != null;
        }
        return sRtcReady;
    }

    /**
     * The voice libraries ship with the app here, so they are ready at once.
     */
    public static void checkLibState(ReLinker.LoadListener listener) {
        if (listener != null) {
            listener.success();
        }
    }

    /**
     * The sign-in expired: the user is forgotten and told to sign in again.
     */
    public static void expire(Activity activity) {
        exit();
        ToastUtil.show("登录已过期，请重新登录");
    }

    /**
     * Signing out: leaves the room the user is in and forgets the user.
     */
    public static void exit() {
        if (ImKit.getInstance().getRoomId() != 0) {
            ImKit.getInstance().quitRoom();
        }
        sUser = null;
        contract = null;
        SPUtils.put("userInfo", "");
        SPUtils.setToken("");
    }
}
