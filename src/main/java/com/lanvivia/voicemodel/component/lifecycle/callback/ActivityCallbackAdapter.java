package com.lanvivia.voicemodel.component.lifecycle.callback;

import android.app.Activity;

/**
 * Screen events handed on by ActivityMgr; override the ones wanted. onActivityDestroyed also gets
 * the screen that is on top once the destroyed one is gone (null when none is left).
 */
public class ActivityCallbackAdapter {

    public void onActivityStart(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity, Activity last) {
    }
}
