/*
 * Holds the calls the stream screen makes back into the host app: opening and closing web pages,
 * playing decoded audio samples, ending a service by id and opening the feedback screen.
 */
package com.lornelia.gamestream.core.task;

import android.app.Activity;

/**
 * 串流页需要应用完成的操作，由应用实现并在 GameStreamInit 时传入
 */
public interface IInteractiveApp {
    void startWebViewActivity(String url, String title, boolean isNeedShare, String shareType);

    void finishWebView();

    void playDecodeAudio(short[] audioData);

    void terminateService(int id);

    void startFeedbackActivity(Activity activity);
}
