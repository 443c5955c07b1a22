package com.lanvivia.voicemodel;

import android.app.Application;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.utils.SocialBridge;

/**
 * Application of the voice module when it runs on its own (its LoginActivity entry); inside the
 * app the app's Application does the same set-up.
 */
public class VoiceApplication extends Application {

    public static String env = "release";

    @Override
    public void onCreate() {
        super.onCreate();
        App.init(this);
        App.changeEnv(env);
        SocialBridge.getInstance().init();
    }
}
