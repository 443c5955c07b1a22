/*
 * Room-level bundle keys, modes, paging size, result and state codes, timeouts and limits.
 */
package com.lanvivia.voicemodel.config;

public interface RoomKeys {
    String ROOM_TYPE_KEY = "room_type";
    String ROOM_SUB_TYPE_KEY = "room_sub_type";
    String RELAY_NORMAL_KEY = "relay_normal";
    String GIFT_UID_KEY = "gift_uid";

    int MODE_ONE = 1;
    int MODE_TWO = 2;

    int LIST_PAGE_SIZE = 10;

    int CODE_ELEVEN = 11;
    int CODE_TWELVE = 12;
    /**
     * SUCCESS_CODE and HTTP_OK share 200; ERROR_CODE is its negative.
     */
    int SUCCESS_CODE = 200;
    int ERROR_CODE = -200;

    int STATE_ON = 1;
    int STATE_BUSY = 2;
    int STATE_DONE = 3;

    /**
     * Both timeouts are 2 * 60 * 1000 = 120000 ms, or two minutes.
     */
    int RELAY_TIMEOUT_MS = 2 * 60 * 1000;
    int APPLY_TIMEOUT_MS = 2 * 60 * 1000;

    int INVALID_ID = -1;
    int SEAT_LIMIT = 7;
    int PERCENT_MAX = 100;
    int HTTP_OK = 200;
    int LEVEL_TWO = 2;
}
