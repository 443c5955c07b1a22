/*
 * Each public method names one event and passes its fields as alternating key, value arguments to
 * track. track builds the map with MapUtils and hands it, with the application context, to the
 * analytics agent.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.base.App;
import com.obtaren.ObtarenAgent;

/**
 * The voice module's tracking events, each with its fields, through the app's analytics facade.
 * source / type numbers are the callers' position codes.
 */
public class OnLayUtils {

    /**
     * Pairs are read two at a time and a trailing unpaired key is dropped. Null values become ""
     * so every key is still sent; e.g. onLayPersonalCard((String) null, "open") sends source=""
     * and action="open".
     */
    private static void track(String event, Object... keyValues) {
        MapUtils map = MapUtils.instance();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.putObj(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        // Before the application object exists, the event is dropped without error.
        if (App.get() != null) ObtarenAgent.track(App.get(), event, map.build());
    }

    public static void onLayRoomList(String productCode, int productId, int roomId, String roomName, int source, int roomType) {
        track("room_list", "productcode", productCode, "productid", productId, "room_id", roomId,
                "room_name", roomName, "source", source, "room_type", roomType);
    }

    public static void onLayRoomHomePage(int type) {
        track("room_home_page", "type", type);
    }

    public static void onLayCommunityBanner(int position, String name, int type) {
        track("community_banner", "position", position, "name", name, "type", type);
    }

    public static void onLayPersonalCard(String source, String action) {
        track("personal_card", "source", source, "action", action);
    }

    /**
     * Sends the number as text, so both overloads give source the same type; e.g. 3 is sent as
     * "3".
     */
    public static void onLayPersonalCard(int source, String action) {
        onLayPersonalCard(String.valueOf(source), action);
    }

    public static void onLayGangUpClick(String productCode, int source) {
        track("gang_up_click", "productcode", productCode, "source", source);
    }

    public static void onLayTabRoomDetail(String productCode, int roomId, int type, int roomType) {
        track("room_detail", "productcode", productCode, "room_id", roomId, "type", type, "room_type", roomType);
    }

    /**
     * An event with no fields; the agent gets an empty map.
     */
    public static void onLayRoomDetailVoice() {
        track("room_detail_voice");
    }

    public static void onLayTabProductCodeClick(String productCode, int productId, int source) {
        track("product_code_click", "productcode", productCode, "productid", productId, "source", source);
    }

    public static void onLayControlPanelEvent(int type) {
        track("room_control_panel", "type", type);
    }

    public static void uploadEnterGameEvent(int roomId, int roomType) {
        track("room_enter_game", "room_id", roomId, "room_type", roomType);
    }

    public static void onLayGreytestPopup(int type) {
        track("greytest_popup", "type", type);
    }
}
