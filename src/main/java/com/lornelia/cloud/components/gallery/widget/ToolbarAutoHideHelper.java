package com.lornelia.cloud.components.gallery.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows and hides a screen's bars together with its toolbar: the system bars are hidden to the
 * given level (0 dims them, 1 also hides the status bar, 2 also the navigation bar, 3 immersive;
 * flag 2 makes immersive sticky), and the listener moves the toolbar along. Once shown, the bars
 * hide again after a delay.
 */
public class ToolbarAutoHideHelper {
    private static final long AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int FLAG_IMMERSIVE_STICKY = 0x2;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private final View decorView;
    private final int level;
    private final int flags;
    private final OnVisibilityChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::hide;
    private boolean showing = true;

    public ToolbarAutoHideHelper(Activity activity, int level, int flags, OnVisibilityChangeListener listener) {
        this.decorView = activity.getWindow().getDecorView();
        this.level = level;
        this.flags = flags;
        this.listener = listener;
    }

    /** Shows the bars, then hides them after the delay. */
    public void start() {
        show();
        delayHide();
    }

    public void toggle() {
        if (showing) {
            hide();
        } else {
            show();
            delayHide();
        }
    }

    private void delayHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, AUTO_HIDE_DELAY_MILLIS);
    }

    private void show() {
        handler.removeCallbacks(hideRunnable);
        decorView.setSystemUiVisibility(layoutFlags());
        setShowing(true);
    }

    private void hide() {
        handler.removeCallbacks(hideRunnable);
        decorView.setSystemUiVisibility(layoutFlags() | hideFlags());
        setShowing(false);
    }

    private void setShowing(boolean visible) {
        showing = visible;
        listener.onVisibilityChange(visible);
    }

    private int layoutFlags() {
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (level >= 1) {
            layout |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (level >= 2) {
            layout |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        return layout;
    }

    private int hideFlags() {
        int hide = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (level >= 1) {
            hide |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (level >= 2) {
            hide |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (level >= 3) {
            hide |= (flags & FLAG_IMMERSIVE_STICKY) != 0
                    ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return hide;
    }
}
