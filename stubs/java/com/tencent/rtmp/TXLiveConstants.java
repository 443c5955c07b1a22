/*
 * Stand-in for Tencent's TXLiveConstants (com.tencent.rtmp, not served): the play types and play
 * events that TXLivePlayer uses.
 */
package com.tencent.rtmp;

public class TXLiveConstants {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    /**
     * Tencent's player reports PLAY_EVT_PLAY_END when a stream ends, but the player here plays no
     * media and never posts it.
     */
    public static final int PLAY_EVT_CONNECT_SUCC = 2001;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    public static final String EVT_DESCRIPTION = "EVT_MSG";
}
