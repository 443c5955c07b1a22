/*
 * Forwards each stream-screen call to the IInteractiveApp given to init; until init sets one,
 * every call does nothing.
 */
package com.lornelia.gamestream.core.task;

import android.app.Activity;

/**
 * 串流页调用应用功能的入口，交给应用传入的 IInteractiveApp；未设置时不做任何事
 */
public class DLInteractiveApp {
    private static final DLInteractiveApp INSTANCE = new DLInteractiveApp();
    /**
     * Each init call replaces it, and init(null) turns the calls back into no-ops.
     */
    private IInteractiveApp app;

    public static DLInteractiveApp getInstance() {
        return INSTANCE;
    }

    public void init(IInteractiveApp app) {
        this.app = app;
    }

    public void startWebViewActivity(String url, String title, boolean isNeedShare, String shareType) {
        if (app != null) {
            app.startWebViewActivity(url, title, isNeedShare, shareType);
        }
    }

    public void finishWebView() {
        if (app != null) {
            app.finishWebView();
        }
    }

    public void playDecodeAudio(short[] audioData) {
        if (app != null) {
            // audioData is handed over as it is; no copy is made here.
            app.playDecodeAudio(audioData);
        }
    }

    public void terminateService(int id) {
        if (app != null) {
            app.terminateService(id);
        }
    }

    public void startFeedbackActivity(Activity activity) {
        if (app != null) {
            app.startFeedbackActivity(activity);
        }
    }
}
