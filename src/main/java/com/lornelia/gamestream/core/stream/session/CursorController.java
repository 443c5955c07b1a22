/*
 * Keeps the on-screen cursor image visible while mouse events arrive and hides it once they stop
 * for HIDE_DELAY_MILLIS. The constructor registers the instance on the default EventBus. Each
 * SendMouseEvent, delivered on the main thread, shows the view and re-arms a single delayed hide
 * task on MainHandler, so only the latest event's timer counts. release() unregisters the instance
 * and cancels the pending hide, and after it both the handler and the task do nothing.
 */
package com.lornelia.gamestream.core.stream.session;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.event.SendMouseEvent;
import com.lornelia.gamestream.core.stream.control.MainHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the stream's cursor while the mouse is used and hides it after a few idle seconds, in
 * the mouse mode only.
 */
public class CursorController {

    /**
     * Idle time in milliseconds after the last mouse event before the cursor is hidden.
     */
    static final long HIDE_DELAY_MILLIS = 3000;

    private final Activity activity;
    private final ImageView cursorView;
    private boolean released;

    /**
     * The same instance is posted and removed every time, which lets removeCallbacks cancel the
     * previous timer.
     */
    private final Runnable hideCursor = new Runnable() {
        @Override
        public void run() {
            if (!released && cursorView != null && cursorView.getVisibility() == View.VISIBLE) {
                cursorView.setVisibility(View.INVISIBLE);
            }
        }
    };

    public CursorController(Activity activity, ImageView cursorView, ImageView realCursorView) {
        this.activity = activity;
        this.cursorView = cursorView;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMouseEvent(SendMouseEvent event) {
        if (released || activity.isFinishing() || ConstantData.IS_TOUCH_MODE || cursorView == null) {
            return;
        }
        if (cursorView.getVisibility() != View.VISIBLE) {
            cursorView.setVisibility(View.VISIBLE);
        }
        // Cancelling before re-posting leaves at most one hide pending, so the three seconds
        // always count from the newest event.
        MainHandler.getInstance().removeCallbacks(hideCursor);
        MainHandler.getInstance().postDelayed(hideCursor, HIDE_DELAY_MILLIS);
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        MainHandler.getInstance().removeCallbacks(hideCursor);
        EventBus.getDefault().unregister(this);
    }
}
