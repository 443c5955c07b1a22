/*
 * Watches layout passes of a window's decor view and decides from the visible frame whether the
 * soft keyboard is open. It calls the listener and sets the shared TaskState.isKeyboardShown only
 * when that answer changes.
 */
package com.lornelia.gamestream.core.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lornelia.gamestream.core.task.TaskState;

/**
 * 根据可见区域的变化判断系统软键盘的显示和隐藏；显示时回调键盘上沿的位置、可见宽度和左边距
 */
public class SoftKeyboardUtil {
    /**
     * Last reported state, kept per instance; it starts false, so a first pass with no keyboard
     * reports nothing.
     */
    private boolean shown;

    public interface OnSoftKeyboardChangeListener {
        void softKeyboardShow(int softKeyboardHeight, int keyboardWidth, int marginLeft);

        void softKeyboardHide();
    }

    public void softKeyboardChange(final View decorView, final OnSoftKeyboardChangeListener listener) {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = decorView.getRootView().getHeight();
                // The height hidden below the visible frame: a root of 2000 px and a frame bottom
                // of 1200 give 800, which is above 2000 / 5 = 400, so the keyboard counts as
                // shown.
                int keyboardHeight = height - rect.bottom;
                // A fifth of the screen is more than any navigation bar, so it means a keyboard.
                boolean visible = keyboardHeight > height / 5;
                if (visible != shown) {
                    shown = visible;
                    TaskState.isKeyboardShown = visible;
                    if (visible) {
                        listener.softKeyboardShow(rect.bottom, rect.width(), rect.left);
                    } else {
                        listener.softKeyboardHide();
                    }
                }
            }
        });
    }
}
