package com.lornelia.cloud.ui.common.util.statusbar;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lornelia.base.components.AppInfo;

/**
 * Status bar of the app's screens: its height, a see-through bar over the content, and dark or
 * light icons on it.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    public static int getStatusBarHeight() {
        return com.lornelia.dlbaselib.immersionbar.StatusBarHelper.getStatusBarHeight(AppInfo.getContext());
    }

    /** Lets the content draw under a transparent status bar. */
    public static void setTranslucent(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark icons, for a light background. */
    public static void showDarkFont(Window window) {
        setLightStatusBar(window, true);
    }

    /** Light icons, for a dark background. */
    public static void showLightFont(Window window) {
        setLightStatusBar(window, false);
    }

    private static void setLightStatusBar(Window window, boolean light) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
