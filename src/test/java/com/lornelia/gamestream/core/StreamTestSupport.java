package com.lornelia.gamestream.core;

import android.app.Activity;
import android.content.Intent;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import com.lornelia.cloud.TestApp;

import localserver.LocalServer;

/** Sets the stream up as the app does: local servers, a GStreamApp and the launch. */
public final class StreamTestSupport {

    private StreamTestSupport() {
    }

    /** Starts the local servers (the app's Application has set the stream module up). */
    public static void init() {
        // The host's part: on Android's VM Retrofit posts its callbacks to the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** A GStreamApp as ConnectionHelper builds it, its host and control port the local control server, with a fresh session. */
    public static GStreamApp app() {
        String id = UUID.randomUUID().toString().substring(0, 8);
        GStreamApp app = new GStreamApp();
        app.setHost(System.getProperty("stream.control.host"));
        app.setInnerip("10.0.0.2");
        app.setControlPort(Integer.parseInt(System.getProperty("stream.control.port")));
        app.setVideoPort(47998);
        app.setAudioPort(48000);
        app.setTestNetDelayPort(47999);
        app.setMousePort(47997);
        app.setSessionKey("key-" + id);
        app.setCid("c" + id);
        app.setcType("Test");
        app.setProductType(0);
        app.setProductCode("PRODUCT1001");
        app.setTourists("0");
        app.setUserName("Test");
        app.setStartMode(-1);
        return app;
    }

    /** Calls GameStreamActivity.launch from a screen, as the app does, and brings the started screen up (null when nothing started). */
    public static ActivityController<GameStreamActivity> launch(GStreamApp gStreamApp) {
        GameStreamActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), gStreamApp);
        Intent intent = TestApp.nextStartedActivity();
        if (intent == null) {
            return null;
        }
        ActivityController<GameStreamActivity> controller = Robolectric.buildActivity(GameStreamActivity.class, intent).setup();
        launched.add(controller);
        return controller;
    }

    private static final java.util.List<ActivityController<GameStreamActivity>> launched = new java.util.ArrayList<>();

    /** Closes the screens launch() brought up that are still open, so their stream leaves the one stream slot. */
    public static void closeAll() {
        for (ActivityController<GameStreamActivity> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        launched.clear();
    }
}
