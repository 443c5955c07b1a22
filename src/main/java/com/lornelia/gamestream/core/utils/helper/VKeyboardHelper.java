/*
 * Chooses which virtual keyboard to show when a stream starts, and loads it in two network steps.
 * startDefaultAppointKeyboard first tries the keyboard cached for the product code. If none is
 * cached, it opens either a fixed default keyboard, limited by a counter kept in shared
 * preferences, or the keyboard bound to the game account. startAppointKeyboard requests the
 * keyboard info through KeyboardApi; that success handler requests the keys, and the keys handler
 * shows the keyboard on the given view. destroy drops both listeners and the singleton.
 */
package com.lornelia.gamestream.core.utils.helper;

import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.ui.gamestream.IGamesView;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.widget.keyboardapi.KeyboardApi;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardInfoListener;

/**
 * <br>
 * ClassName:   VKeyboardHelper
 * <br>
 * Description: 键盘助手
 *
 */
public class VKeyboardHelper {
    private static volatile VKeyboardHelper INSTANCE;
    private static final String DEFAULT_KEYBOARD_ID = "3615551";
    /**
     * With the stored count defaulting to 1 and the check using <=, the default keyboard opens for
     * counts 1 through 5, so five times at most.
     */
    private static final int OPEN_DEFAULT_KEYBOARD_MAX = 5;
    private KeyboardInfoListener mGetKeyboardInfoListener;
    private OnGetKeysInfoListener mOnGetKeysInfoListener;

    public static VKeyboardHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (VKeyboardHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VKeyboardHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 最多打开5次默认键盘
     */
    private void openDefaultKeyboard(GStreamApp response, IGamesView streamApi) {
        // The counter is raised only when a keyboard is actually requested, so calls where the
        // user has not just logged in for the first time do not use up the five openings.
        final int nums = SPController.getInstance().getIntValue("key_auto_open_default_keyboard_count", 1);
        if (response != null && response.isFirstLogin() && nums <= OPEN_DEFAULT_KEYBOARD_MAX) {
            // The "5" passed here is the opening source that later reaches showVirtualKeyboard.
            getInstance().startAppointKeyboard(DEFAULT_KEYBOARD_ID, "5",streamApi, response.isFirstLogin());
            SPController.getInstance().setIntValue("key_auto_open_default_keyboard_count", nums + 1);
        }
    }

    /**
     * After this the next getInstance builds a fresh helper.
     */
    public void destroy() {
        mGetKeyboardInfoListener = null;
        mOnGetKeysInfoListener = null;
        INSTANCE = null;
    }

    /**
     * 启动指定的键盘
     *
     * @param keyboardId 键盘id
     * @param from       键盘打开来源
     */
    public void startAppointKeyboard(String keyboardId, String from, IGamesView iGamesView, boolean isFirstLogin) {
        // An id of "0" is treated like an empty id: nothing is fetched and the listener fields
        // stay as they were.
        if (TextUtils.isEmpty(keyboardId) || "0".equals(keyboardId)) {
            //键盘id为空或为0时不执行
            return;
        }

        // This one-slot array lets the keyboard-info listener reach the keys listener, which is
        // built after it.
        final OnGetKeysInfoListener[] keysListener = new OnGetKeysInfoListener[1];
        //获取键盘信息  keyboard
        mGetKeyboardInfoListener = new KeyboardInfoListener() {
            @Override
            public void onSuccess(ApiResponse<KeyboardInfo> data) {
                // Failed or empty responses end the chain with nothing shown, and onFail does
                // nothing either.
                if (data != null && data.isSuccess() && data.getData() != null) {
                    KeyboardInfo keyboardInfo = data.getData();
                    GSLog.info("vkvkvk 获取键盘： " + (keyboardInfo == null ? "null" : JsonUtils.toJson(keyboardInfo)));
                    if (keyboardInfo == null)
                        return;

                    // The keys listener is the one made by this same call, so each request's keys
                    // reach its own view and from; after destroy no listener is passed.
                    KeyboardApi.getInstance().startKeyboard(StreamSettings.lastServerAddress, keyboardInfo,
                            TypeUtils.VIRTUAL_KEYBOARD_ENTRY_USE, from, mOnGetKeysInfoListener == null ? null : keysListener[0]);
                }
            }

            @Override
            public void onFail(String reason) {

            }
        };

        //获取按键内容信息   keys
        mOnGetKeysInfoListener = new OnGetKeysInfoListener() {
            @Override
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int entry, String from) {
                if (keyboardInfo != null && keysInfo != null) {
                    // Copies the keyboard's type onto the keys data, so the view receives both
                    // with the same type.
                    keysInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                }
                StreamSettings.debugEnabled = true;
                keyboardInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                //打开键盘
                iGamesView.showVirtualKeyboard(TypeUtils.VIRTUAL_KEYBOARD_ENTRY_USE, keyboardInfo, keysInfo, from, isFirstLogin);
            }

            @Override
            public void onFail(boolean isInner, String msg, int code) {
            }
        };

        // This slot must be filled before fetchKeyboardInfo starts, because the success callback
        // reads it.
        keysListener[0] = mOnGetKeysInfoListener;
        //获取键盘信息
        KeyboardApi.getInstance().fetchKeyboardInfo(StreamSettings.lastServerAddress, keyboardId, mGetKeyboardInfoListener);
    }


    public void startDefaultAppointKeyboard(GStreamApp gStreamApp,IGamesView streamApi) {
        //打开缓存记录中的键盘
        KeyboardInfo keyboardInfo = GSCache.getLastUsedKeyboard(gStreamApp.getProductCode());
        if (keyboardInfo != null) {
            StreamSettings.debugEnabled = true;
            streamApi.showVirtualKeyboard(TypeUtils.VIRTUAL_KEYBOARD_ENTRY_USE, keyboardInfo,
                    GSCache.getLastUsedKeysInfo(keyboardInfo.getKey_id()),
                    "5", gStreamApp.isFirstLogin());
        } else {
            //如果缓存没有 查询app的键盘id，打开app绑定的键盘
            if (-1 == gStreamApp.getStartMode()) {
                //默认打开一个键盘，此功能最多打开五次
                openDefaultKeyboard(gStreamApp,streamApi);
            } else if (gStreamApp != null && gStreamApp.getGameAccountInfo() != null &&
                    gStreamApp.isFirstLogin()) {
                //有账号的情况下
                //打开app中的键盘
                GSLog.info("vkvkvk 打开指定键盘： " + gStreamApp.getGameAccountInfo().getKeyboard());
                // An empty or "0" keyboard id from the account is ignored inside
                // startAppointKeyboard.
                startAppointKeyboard(gStreamApp.getGameAccountInfo().getKeyboard(), "5",streamApi, gStreamApp.isFirstLogin());
            }
        }
    }
}
