/*
 * Turns each public call into one analytics event named after the method. The arguments are
 * stringified into a map keyed by their position.
 */
package com.lornelia.cloud.util;

import com.lornelia.base.components.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Click statistics of game entries and connection prompts. Each event goes to the analytics agent under its
 * method's name, with the values it was given in order ("v0", "v1", ...).
 */
public final class ClickStatUtils {

    private ClickStatUtils() {
    }

    /**
     * For example, trackClick("home", 3) sends event "trackClick" with {"v0":"home","v1":"3"}. A
     * null element becomes "null", and a null array sends an empty map. The event is dropped while
     * there is no application context.
     */
    static void send(String event, Object... values) {
        Map<String, String> map = new HashMap<>();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                map.put("v" + i, String.valueOf(values[i]));
            }
        }
        if (AppInfo.getContext() != null) {
            MobclickAgent.onEvent(AppInfo.getContext(), event, map);
        }
    }

    /**
     * Each of the public methods differs only in the event name it passes to send.
     */
    public static void recordClick(Object... values) {
        send("recordClick", values);
    }

    public static void trackAuthorityClick(Object... values) {
        send("trackAuthorityClick", values);
    }

    public static void trackClick(Object... values) {
        send("trackClick", values);
    }

    public static void trackEvent(Object... values) {
        send("trackEvent", values);
    }

    public static void trackPromptTipClick(Object... values) {
        send("trackPromptTipClick", values);
    }

    public static void trackReleaseClick(Object... values) {
        send("trackReleaseClick", values);
    }

    public static void trackRestartClick(Object... values) {
        send("trackRestartClick", values);
    }

    public static void trackStartGame(Object... values) {
        send("trackStartGame", values);
    }

    public static void trackTimeoutClick(Object... values) {
        send("trackTimeoutClick", values);
    }
}
