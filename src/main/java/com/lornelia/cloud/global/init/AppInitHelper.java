package com.lornelia.cloud.global.init;

import com.lanvivia.voicemodel.base.App;
import com.lornelia.cloud.components.ServiceHelper;

/**
 * What the app sets up once per process (at start; the home screen's call finds it done): the
 * voice module's hook that connects the cloud PC of a game chosen in a voice room.
 */
public final class AppInitHelper {
    private static boolean initialized;

    private AppInitHelper() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        App.connectListener = (activity, productKey) -> ServiceHelper.getInstance().connect(activity, productKey);
    }
}
