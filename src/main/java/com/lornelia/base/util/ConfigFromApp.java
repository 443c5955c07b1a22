package com.lornelia.base.util;

import com.lornelia.gamestream.core.bean.ShareData;

/**
 * Switches the app receives from its server and hands to the stream module.
 */
public final class ConfigFromApp {

    /**
     * Whether the stream offers its dialog when an external input device is connected.
     */
    public static boolean SHOW_EXTERNAL_DIALOG = false;

    public static boolean IS_SHOW_GAME_REPAIR = false;

    /**
     * What the stream's share menu shares; null means the stream's default.
     */
    public static ShareData SHARE_DATA;

    private ConfigFromApp() {
    }
}
