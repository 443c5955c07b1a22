/*
 * Implements the IInteractiveApp callbacks by handing each request to an app-side component: a web
 * view screen opened from the application context, the activity list kept by
 * ActivityCallbackManager, RtcLiveManager for audio playback, SocialBridge for ending a service,
 * and the help center screen. It keeps no state, and every method except finishWebView is a single
 * delegating call.
 */
package com.lornelia.cloud.components.InteractiveGame;

import android.app.Activity;
import android.content.Intent;

import com.dalong.matisse.util.ActivityCallbackManager;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.gamestream.core.task.IInteractiveApp;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;

import java.util.List;

public class DLInteractiveAppImp implements IInteractiveApp {
    @Override
    public void startWebViewActivity(String url, String title, boolean isNeedShare, String shareType) {
        // The fifth argument is always true, so callers of this interface cannot choose it.
        WebViewActivity.openWebViewWithReturn(AppInfo.getContext(), url, title, isNeedShare, true, shareType);
    }

    @Override
    public void finishWebView() {
        List<Activity> activityList = ActivityCallbackManager.getInstance().getActivityList();
        // Only the last activity in the tracked list is checked, so a WebViewActivity lower in the
        // stack stays open; a null or empty list does nothing.
        if (activityList != null && activityList.size() != 0 && activityList.get(activityList.size() - 1) instanceof WebViewActivity) {
            activityList.get(activityList.size() - 1).finish();
        }
    }

    @Override
    public void playDecodeAudio(short[] audioData) {
        RtcLiveManager.getInstance().playAudio(audioData);
    }

    @Override
    public void terminateService(int id) {
        SocialBridge.getInstance().terminateService(id);
    }

    @Override
    public void startFeedbackActivity(Activity mActivity) {
        // The screen is started from the passed activity, so it joins that activity's task; a null
        // activity throws.
        mActivity.startActivity(new Intent(mActivity, HelpCenterTypeActivity.class));
    }
}
