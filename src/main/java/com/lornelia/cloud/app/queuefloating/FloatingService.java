package com.lornelia.cloud.app.queuefloating;

import android.os.Handler;
import android.os.Looper;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.util.UserUtils;

/**
 * Holds the queue floating window and carries out the actions QueueManager sends it:
 * 102 shows the place in the queue, 103 hides the window while the queue dialog is up,
 * 104 updates the place, 105 turns it into the "PC ready" window once the queue ends in the
 * background and 106 shows that window for a game that is already running.
 */
public class FloatingService {

    public static final int ACTION_SHOW = 102;
    public static final int ACTION_HIDE = 103;
    public static final int ACTION_UPDATE = 104;
    public static final int ACTION_READY = 105;
    public static final int ACTION_PLAYING = 106;

    private static QueueFloatingView floatingView;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private FloatingService() {
    }

    public static void sendAction(final int action, final String content, final String content2) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> handle(action, content, content2));
        } else {
            handle(action, content, content2);
        }
    }

    public static void hide() {
        sendAction(ACTION_HIDE, null, null);
    }

    public static boolean isShowing() {
        return floatingView != null && floatingView.isShowing();
    }

    static QueueFloatingView getView() {
        if (floatingView == null) {
            floatingView = new QueueFloatingView(AppInfo.getContext());
        }
        return floatingView;
    }

    private static void handle(int action, String content, String content2) {
        switch (action) {
            case ACTION_SHOW:
                QueueFloatingView view = getView();
                view.setQueueState(0, content2 != null ? content2 : String.valueOf(UserUtils.getVip()));
                if (content != null) {
                    view.setQueueNumber(content);
                }
                view.show();
                break;
            case ACTION_UPDATE:
                if (floatingView != null && content != null) {
                    floatingView.setQueueNumber(content);
                }
                break;
            case ACTION_READY:
            case ACTION_PLAYING:
                QueueFloatingView readyView = getView();
                readyView.setQueueState(1, content2 != null ? content2 : String.valueOf(UserUtils.getVip()));
                readyView.show();
                break;
            case ACTION_HIDE:
            default:
                if (floatingView != null) {
                    floatingView.hide();
                }
                break;
        }
    }
}
