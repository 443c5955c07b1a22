/*
 * Sends module messages at info, warning or severe level to one java.util.logging Logger named
 * "GameStream".
 */
package com.lornelia.gamestream.core.utils;

import java.util.logging.Logger;

/**
 * 串流模块日志
 */
public class GSLog {
    private static final Logger LOGGER = Logger.getLogger("GameStream");
    public static boolean mIsDebug = false;

    public static void info(String msg) {
        LOGGER.info(msg);
    }

    public static void warning(String msg) {
        LOGGER.warning(msg);
    }

    public static void severe(String msg) {
        LOGGER.severe(msg);
    }
}
