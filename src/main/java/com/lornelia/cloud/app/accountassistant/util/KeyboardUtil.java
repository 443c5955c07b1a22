/*
 * Checks whether the soft keyboard appears to be open by comparing the window's visible frame with
 * its decor view, and hides it through InputMethodManager.
 */
package com.lornelia.cloud.app.accountassistant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘是否显示和收起
 */
public class KeyboardUtil {

    /**
     * 窗口可见区域比根视图矮出屏幕高度的四分之一以上时，认为键盘在显示
     */
    public static boolean isKeyboardShowing(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // With a root 2000 px high, a visible bottom of 1200 gives 800 > 500, so the keyboard
        // counts as shown. A bottom of 1950 gives 50, so it counts as hidden.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    public static void hideKeyboard(View view, IBinder windowToken) {
        // The view only supplies a context for the system service, while windowToken picks the
        // window whose keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
