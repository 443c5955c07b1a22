package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Full-screen mode for the keyboard screens, and the table from key labels to the codes the
 * virtual keys send: Android key codes for keyboard and gamepad keys, mouse button numbers
 * (1 left, 2 middle, 3 right) for mouse keys and scroll clicks (1 up, -1 down) for wheel keys.
 */
public class ImmersiveUtil {
    private static final Map<String, String> CODES = new HashMap<>();
    private static boolean labelsLoaded;

    static {
        for (char c = 'A'; c <= 'Z'; c++) {
            put(String.valueOf(c), KeyEvent.KEYCODE_A + (c - 'A'));
        }
        for (char c = '0'; c <= '9'; c++) {
            put(String.valueOf(c), KeyEvent.KEYCODE_0 + (c - '0'));
            put("Num" + c, KeyEvent.KEYCODE_NUMPAD_0 + (c - '0'));
        }
        for (int i = 1; i <= 12; i++) {
            put("F" + i, KeyEvent.KEYCODE_F1 + i - 1);
        }
        put("Esc", KeyEvent.KEYCODE_ESCAPE);
        put("Tab", KeyEvent.KEYCODE_TAB);
        put("Caps", KeyEvent.KEYCODE_CAPS_LOCK);
        put("Caps Lock", KeyEvent.KEYCODE_CAPS_LOCK);
        put("Shift", KeyEvent.KEYCODE_SHIFT_LEFT);
        put("Ctrl", KeyEvent.KEYCODE_CTRL_LEFT);
        put("Alt", KeyEvent.KEYCODE_ALT_LEFT);
        put("Win", KeyEvent.KEYCODE_META_LEFT);
        put("Space", KeyEvent.KEYCODE_SPACE);
        put("Enter", KeyEvent.KEYCODE_ENTER);
        put("Backspace", KeyEvent.KEYCODE_DEL);
        put("Back", KeyEvent.KEYCODE_DEL);
        put("Del", KeyEvent.KEYCODE_FORWARD_DEL);
        put("Ins", KeyEvent.KEYCODE_INSERT);
        put("Home", KeyEvent.KEYCODE_MOVE_HOME);
        put("End", KeyEvent.KEYCODE_MOVE_END);
        put("PgUp", KeyEvent.KEYCODE_PAGE_UP);
        put("PgDn", KeyEvent.KEYCODE_PAGE_DOWN);
        put("PrtSc", KeyEvent.KEYCODE_SYSRQ);
        put("Up", KeyEvent.KEYCODE_DPAD_UP);
        put("Down", KeyEvent.KEYCODE_DPAD_DOWN);
        put("Left", KeyEvent.KEYCODE_DPAD_LEFT);
        put("Right", KeyEvent.KEYCODE_DPAD_RIGHT);
        put("`", KeyEvent.KEYCODE_GRAVE);
        put("-", KeyEvent.KEYCODE_MINUS);
        put("=", KeyEvent.KEYCODE_EQUALS);
        put("[", KeyEvent.KEYCODE_LEFT_BRACKET);
        put("]", KeyEvent.KEYCODE_RIGHT_BRACKET);
        put("\\", KeyEvent.KEYCODE_BACKSLASH);
        put(";", KeyEvent.KEYCODE_SEMICOLON);
        put("'", KeyEvent.KEYCODE_APOSTROPHE);
        put(",", KeyEvent.KEYCODE_COMMA);
        put(".", KeyEvent.KEYCODE_PERIOD);
        put("/", KeyEvent.KEYCODE_SLASH);
        put("LB", KeyEvent.KEYCODE_BUTTON_L1);
        put("RB", KeyEvent.KEYCODE_BUTTON_R1);
        put("LT", KeyEvent.KEYCODE_BUTTON_L2);
        put("RT", KeyEvent.KEYCODE_BUTTON_R2);
        put("LS", KeyEvent.KEYCODE_BUTTON_THUMBL);
        put("RS", KeyEvent.KEYCODE_BUTTON_THUMBR);
        put("Start", KeyEvent.KEYCODE_BUTTON_START);
        put("Select", KeyEvent.KEYCODE_BUTTON_SELECT);
    }

    private static void put(String label, int code) {
        CODES.put(label.toUpperCase(Locale.ROOT), String.valueOf(code));
    }

    private static void put(Context context, int labelRes, String code) {
        CODES.put(context.getString(labelRes).toUpperCase(Locale.ROOT), code);
    }

    /**
     * Adds the labels the app shows for mouse, wheel, fire, direction and shortcut keys. The
     * virtual keys look labels up lazily, so calling this again does nothing.
     */
    public static synchronized void init(Context context) {
        if (labelsLoaded || context == null) {
            return;
        }
        put(context, R.string.dl_keylabel_leftkey, "1");
        put(context, R.string.dl_keylabel_middlekey, "2");
        put(context, R.string.dl_keylabel_rightkey, "3");
        put(context, R.string.dl_keylabel_keyboard_fire, "1");
        put(context, R.string.dl_keylabel_scroll_up_show, "1");
        put(context, R.string.dl_keylabel_scroll_down_show, "-1");
        put(context, R.string.dl_keyboard_lfr_up, String.valueOf(KeyEvent.KEYCODE_DPAD_UP));
        put(context, R.string.dl_keyboard_lfr_down, String.valueOf(KeyEvent.KEYCODE_DPAD_DOWN));
        put(context, R.string.dl_keyboard_lfr_left, String.valueOf(KeyEvent.KEYCODE_DPAD_LEFT));
        put(context, R.string.dl_keyboard_lfr_right, String.valueOf(KeyEvent.KEYCODE_DPAD_RIGHT));
        put(context, R.string.dl_keylabel_ctrl, String.valueOf(KeyEvent.KEYCODE_CTRL_LEFT));
        put(context, R.string.dl_keylabel_alt, String.valueOf(KeyEvent.KEYCODE_ALT_LEFT));
        put(context, R.string.dl_keylabel_tab, String.valueOf(KeyEvent.KEYCODE_TAB));
        put(context, R.string.dl_keylabel_capslock, String.valueOf(KeyEvent.KEYCODE_CAPS_LOCK));
        put(context, R.string.dl_keylabel_Caps, String.valueOf(KeyEvent.KEYCODE_CAPS_LOCK));
        put(context, R.string.dl_keylabel_f4, String.valueOf(KeyEvent.KEYCODE_F4));
        labelsLoaded = true;
    }

    /**
     * The code sent for a key label, matched without regard to case, or null when the label is
     * unknown. Example: "w" gives "51" (KEYCODE_W).
     */
    public static String getKeyCode(String label) {
        if (TextUtils.isEmpty(label)) {
            return null;
        }
        if (!labelsLoaded) {
            init(AppInfo.getContext());
        }
        return CODES.get(label.trim().toUpperCase(Locale.ROOT));
    }

    /** Same table as getKeyCode, for the key labels of shortcut keys. */
    public static String toKeyCode(String label) {
        return getKeyCode(label);
    }

    /** Hides the status and navigation bars; they come back for a moment on a swipe. */
    public static void applyImmersive(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
