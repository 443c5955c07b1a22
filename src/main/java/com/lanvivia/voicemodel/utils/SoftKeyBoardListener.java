/*
 * Watches the decor view's layout passes and compares the visible window height with a stored
 * baseline; a drop of more than 200 px reports a shown keyboard, a rise of more than 200 px a
 * hidden one, each with the change in pixels.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes, from the height of the visible window area.
 */
public class SoftKeyBoardListener {
    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first pass only records the baseline; for example 1800 then 1000 reports
            // keyBoardShow(800), and a later 1800 reports keyBoardHide(800).
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            if (rootViewVisibleHeight == visibleHeight) return;
            int diff = rootViewVisibleHeight - visibleHeight;
            // Changes of 200 px or less neither report nor move the baseline.
            if (diff > 200) {
                if (listener != null) listener.keyBoardShow(diff);
                rootViewVisibleHeight = visibleHeight;
            } else if (-diff > 200) {
                if (listener != null) listener.keyBoardHide(-diff);
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
