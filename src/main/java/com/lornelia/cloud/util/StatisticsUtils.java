/*
 * Sends usage events to the Umeng analytics agent. Each recording method passes its event id and
 * arguments to send(), which flattens them into a string map keyed by position.
 * saveGameAccountInfo sends no event and passes its arguments to GameAccountRecorder. Events are
 * dropped without notice while AppInfo has no context.
 */
package com.lornelia.cloud.util;

import com.lornelia.base.components.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage statistics of dialogs, ads, tabs and connections. Each event goes to the analytics agent under its
 * method's name, with the values it was given in order ("v0", "v1", ...).
 */
public final class StatisticsUtils {

    private StatisticsUtils() {
    }

    /**
     * Example: trackAdClick("home", 3, null) sends event "trackAdClick" with v0="home", v1="3",
     * v2="null", because String.valueOf turns a null element into "null".
     */
    static void send(String event, Object... values) {
        Map<String, String> map = new HashMap<>();
        // A call like trackAdClick((Object[]) null) passes a null array, which sends the event
        // with an empty map.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // HashMap keeps no order, so each value's position is carried only by its "v" key.
                map.put("v" + i, String.valueOf(values[i]));
            }
        }
        // Without an app context the event is dropped, not queued for later.
        if (AppInfo.getContext() != null) {
            MobclickAgent.onEvent(AppInfo.getContext(), event, map);
        }
    }

    /**
     * Each event id is a string literal that matches the method name only by hand, so renaming a
     * method leaves its id unchanged.
     */
    public static void recordEvent(Object... values) {
        send("recordEvent", values);
    }

    public static void recordFailure(Object... values) {
        send("recordFailure", values);
    }

    public static void recordFirstAddAccount(Object... values) {
        send("recordFirstAddAccount", values);
    }

    public static void recordFloatingChoice(Object... values) {
        send("recordFloatingChoice", values);
    }

    public static void recordFloatingPermission(Object... values) {
        send("recordFloatingPermission", values);
    }

    public static void recordOvertimeChoice(Object... values) {
        send("recordOvertimeChoice", values);
    }

    /**
     * report, reportEvent, track and trackEvent send the same shape of map and differ only in the
     * event id they are recorded under.
     */
    public static void report(Object... values) {
        send("report", values);
    }

    public static void reportBoxClose(Object... values) {
        send("reportBoxClose", values);
    }

    public static void reportEvent(Object... values) {
        send("reportEvent", values);
    }

    public static void reportFirstStart(Object... values) {
        send("reportFirstStart", values);
    }

    public static void reportLiveTab(Object... values) {
        send("reportLiveTab", values);
    }

    /** Keeps the game account of a product on this device. */
    public static void saveGameAccountInfo(Object info, String productCode) {
        // Only stores the account; no analytics event is sent for it.
        GameAccountRecorder.save(info, productCode);
    }

    public static void track(Object... values) {
        send("track", values);
    }

    public static void trackAdClick(Object... values) {
        send("trackAdClick", values);
    }

    public static void trackAdClose(Object... values) {
        send("trackAdClose", values);
    }

    public static void trackAdDialogClose(Object... values) {
        send("trackAdDialogClose", values);
    }

    public static void trackEvent(Object... values) {
        send("trackEvent", values);
    }

    public static void trackFeature(Object... values) {
        send("trackFeature", values);
    }

    public static void trackGameClick(Object... values) {
        send("trackGameClick", values);
    }

    public static void trackLiveStart(Object... values) {
        send("trackLiveStart", values);
    }

    public static void trackOrder(Object... values) {
        send("trackOrder", values);
    }

    public static void trackOvertimeCard(Object... values) {
        send("trackOvertimeCard", values);
    }

    public static void trackRate(Object... values) {
        send("trackRate", values);
    }

    public static void trackReleaseDialog(Object... values) {
        send("trackReleaseDialog", values);
    }

    public static void trackResult(Object... values) {
        send("trackResult", values);
    }

    public static void trackSuspendClose(Object... values) {
        send("trackSuspendClose", values);
    }

    public static void trackTab(Object... values) {
        send("trackTab", values);
    }

    public static void trackTipDialog(Object... values) {
        send("trackTipDialog", values);
    }

    /**
     * Like every track method here, the meaning of v0, v1, … depends on the order in which the
     * caller passes its values.
     */
    public static void trackVipGuide(Object... values) {
        send("trackVipGuide", values);
    }
}
