/*
 * Holds stream settings as mutable statics; packetSize starts at 128 and autoReconnect at true,
 * while the rest start at Java's zero, false or null defaults.
 */
package com.lornelia.gamestream.core.constant;

public class StreamSettings {
    public static int bitrate;
    
    public static int packetSize = 128;
    
    public static int resolutionMode;
    
    public static boolean touchEnabled;
    
    public static boolean frameDropEnabled;
    
    public static boolean debugEnabled;
    
    public static boolean autoReconnect = true;
    
    public static String lastServerAddress;
    
    public static String lastUserToken;
}
