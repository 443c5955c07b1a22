/*
 * Swaps one view at a time into the slot the content view held in its parent. Each show method
 * builds a fresh state view, or takes the content view, and hands it with a state code to replace.
 * The first time the content view is attached, replace finds the parent, slot index and layout
 * params. After that it removes the view at that slot and inserts the new one there. The state
 * code is stored even when nothing can be swapped yet.
 */
package com.lornelia.cloud.module.helper.widget.vary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Puts a state view (loading, empty, error, network error) in the place of a screen's content
 * view, and the content back. A state view shows its message; tapping an empty or error view
 * calls the given listener (e.g. to retry).
 */
public class DLVaryViewHelper {
    public static final int STATE_CONTENT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_NETWORK_ERROR = 4;
    public static final int STATE_ERROR = 5;

    private final View contentView;
    private ViewGroup parent;
    /**
     * The slot index and layout params are captured once, from the content view's first parent,
     * and reused for every later swap.
     */
    private int index;
    private ViewGroup.LayoutParams params;
    private View currentView;
    /**
     * Starts as content, since the content view is what sits in the slot at first.
     */
    private int currentState = STATE_CONTENT;

    public DLVaryViewHelper(View contentView) {
        this.contentView = contentView;
        this.currentView = contentView;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void showContent() {
        replace(contentView, STATE_CONTENT);
    }

    public void showLoading(String msg) {
        replace(stateView(msg, null, true), STATE_LOADING);
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        replace(stateView(msg, onClickListener, false), STATE_EMPTY);
    }

    public void showError(String msg, View.OnClickListener onClickListener) {
        replace(stateView(msg, onClickListener, false), STATE_ERROR);
    }

    public void showNetworkError(String msg, View.OnClickListener onClickListener) {
        replace(stateView(msg, onClickListener, false), STATE_NETWORK_ERROR);
    }

    /**
     * A new layout is built on every call, so two showLoading calls in a row still swap views
     * twice.
     */
    private View stateView(String msg, View.OnClickListener onClickListener, boolean progress) {
        Context context = contentView.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (progress) {
            layout.addView(new ProgressBar(context));
        }
        // Null or empty text leaves only the spinner, or an empty layout for the other states.
        if (msg != null && !msg.isEmpty()) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(msg);
            layout.addView(text);
        }
        if (onClickListener != null) {
            layout.setOnClickListener(onClickListener);
        }
        return layout;
    }

    private void replace(View view, int state) {
        // Set before the parent check, so getCurrentState reports the requested state even when
        // the content view is not attached yet and nothing is shown.
        currentState = state;
        if (parent == null) {
            parent = (ViewGroup) contentView.getParent();
            // Not attached yet: nothing is cached, so a later call tries again.
            if (parent == null) {
                return;
            }
            index = parent.indexOfChild(contentView);
            params = contentView.getLayoutParams();
        }
        // Only showContent can repeat a view, which makes a second showContent a no-op.
        if (view == currentView) {
            return;
        }
        // Removes whatever occupies the slot now, e.g. the loading view at index 2, then inserts
        // the new view at 2 with the content view's params.
        parent.removeViewAt(index);
        parent.addView(view, index, params);
        currentView = view;
    }
}
