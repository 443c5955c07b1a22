/*
 * Each public method except getTrackKeyboardType sends one analytics event through the private
 * track helper. track turns alternating key and value arguments into a map and hands it to
 * DLAnalysisAgent with the application context. Switch values go out as "1" or "0" through onOff,
 * and absent objects go out as empty strings. getTrackKeyboardType turns a keyboard type into the
 * label that some events carry.
 */
package com.lornelia.gamestream.core.utils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 串流页的埋点：每个事件带上参数交给 DLAnalysisAgent
 */
public class TrackUtil {

    private static void track(String eventId, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // Arguments are read two at a time, and an odd last argument has no value and is dropped,
        // so ("a", null, "b") gives {a=""}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys go through String.valueOf. Null values become "", and other values keep their
            // own type, such as Integer.
            params.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        // Without an application context the event is dropped and no error is raised.
        if (AppInfo.getContext() != null) {
            DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), eventId, params);
        }
    }

    private static String onOff(boolean open) {
        return open ? "1" : "0";
    }

    /**
     * 控制面板点击，type 为按钮编号
     */
    public static void trackControlPannel(String type) {
        // The three trackControlPannel overloads send the same event id and differ only in how
        // many parameters they add.
        track("game_control_panel", "type", type);
    }

    public static void trackControlPannel(String from, String type) {
        track("game_control_panel", "from", from, "type", type);
    }

    public static void trackControlPannel(String from, String content, String type) {
        track("game_control_panel", "from", from, "content", content, "type", type);
    }

    public static void trackEntryPeriod(String type) {
        track("game_entry_period", "type", type);
    }

    public static void trackInputDetection(String type) {
        track("game_input_detection", "type", type);
    }

    /**
     * A null app sends an empty product_code.
     */
    public static void trackRadioAd(String modeId, String adTip, String contentId, GStreamApp app) {
        track("game_radio_ad", "mode_id", modeId, "tip", adTip, "content_id", contentId,
                "product_code", app == null ? "" : app.getProductCode());
    }

    public static void trackControlGuidance(String type, String content) {
        track("game_control_guidance", "type", type, "content", content);
    }

    public static void doConnectAnalysis(boolean success) {
        track("game_connect", "result", onOff(success));
    }

    public static void trackLogout(String type) {
        track("game_logout", "type", type);
    }

    public static void trackAccelerateAction(String type, String productCode) {
        track("game_accelerate", "type", type, "product_code", productCode);
    }

    public static void trackMonitorEnable(boolean open) {
        track("game_monitor", "open", onOff(open));
    }

    public static void trackVoiceOpen(boolean open) {
        track("game_voice", "open", onOff(open));
    }

    public static void trackShock(boolean open) {
        track("game_shock", "open", onOff(open));
    }

    public static void trackAutoKeyboard(boolean open) {
        track("game_auto_keyboard", "open", onOff(open));
    }

    public static void trackLrSwitch(boolean open) {
        track("game_lr_switch", "open", onOff(open));
    }

    public static void trackTouchOrMouse(boolean open) {
        track("game_touch_or_mouse", "open", onOff(open));
    }

    public static void trackFullScreen(boolean open) {
        track("game_full_screen", "open", onOff(open));
    }

    public static void trackMouseMode(String type) {
        track("game_mouse_mode", "type", type);
    }

    public static void trackQuality(String quality) {
        track("game_quality", "quality", quality);
    }

    public static void trackTouchLR(boolean leftMouseMode) {
        track("game_touch_lr", "left", onOff(leftMouseMode));
    }

    public static void trackMouseModeGuide(boolean needPointerCapture) {
        track("game_mouse_mode_guide", "capture", onOff(needPointerCapture));
    }

    public static void trackWordKeyboardOpenType(String type) {
        track("game_word_keyboard_open", "type", type);
    }

    public static void trackKeyboardTxt(int isGame) {
        track("game_keyboard_txt", "is_game", isGame);
    }

    public static void trackKeyboardEvent(String key) {
        track("game_keyboard_event", "key", key);
    }

    public static void trackTrans(String type) {
        track("game_trans", "type", type);
    }

    public static void trackClickGameTeachGuide() {
        // This event has no parameters, so an empty map is sent.
        track("game_teach_guide");
    }

    public static void trackTouchMode(boolean touchMode) {
        track("game_touch_mode", "open", onOff(touchMode));
    }

    public static void trackKeyboardTitle(String type) {
        track("game_keyboard_title", "type", type);
    }

    public static void tranceVkeyboardPage(String page, String type) {
        track("game_vkeyboard_page", "page", page, "type", type);
    }

    /**
     * 键盘分类：0 自定义、1 官方（作者为空时）、2 手柄、3 自定义手柄
     */
    public static String getTrackKeyboardType(int keyboardType, String authorName) {
        // The official type, or the custom type with a null author, gives "official". The handle
        // and custom handle types give "handle". Every other case, including custom with an
        // author, gives "custom".
        if (keyboardType == TypeUtils.TYPE_OFFICAL_KEYBOARD || (keyboardType == TypeUtils.TYPE_CUSTOM_KEYBOARD && authorName == null)) {
            return "official";
        } else if (keyboardType == TypeUtils.TYPE_HANDLE_KEYBOARD || keyboardType == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD) {
            return "handle";
        }
        return "custom";
    }

    public static void trackUseKeyboard(String keyboardType, String keyName, String gamePlayType,
                                        KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        // Only key_id is taken from keyboardInfo, and it is "" when keyboardInfo is null.
        track("game_use_keyboard", "keyboard_type", keyboardType, "key_name", keyName, "play_type", gamePlayType,
                "key_id", keyboardInfo == null ? "" : keyboardInfo.getKey_id());
    }

    public static void trackSettingDiyKeyboard(String keyboardType, String keyName, String type) {
        track("game_setting_diy_keyboard", "keyboard_type", keyboardType, "key_name", keyName, "type", type);
    }

    public static void tranceKeyboardEdit(KeyboardInfo keyboardInfo) {
        track("game_keyboard_edit", "key_id", keyboardInfo == null ? "" : keyboardInfo.getKey_id());
    }

    public static void tranceCombinationEdit(int keyboardType, KeyboardInfo keyboardInfo, int type, String keys) {
        // keyboardType and type are sent as ints, not converted to text.
        track("game_combination_edit", "keyboard_type", keyboardType,
                "key_id", keyboardInfo == null ? "" : keyboardInfo.getKey_id(), "type", type, "keys", keys);
    }

    public static void tranceSkillCircleEdit(int keyboardType, KeyboardInfo keyboardInfo, int type, String keys) {
        track("game_skill_circle_edit", "keyboard_type", keyboardType,
                "key_id", keyboardInfo == null ? "" : keyboardInfo.getKey_id(), "type", type, "keys", keys);
    }
}
