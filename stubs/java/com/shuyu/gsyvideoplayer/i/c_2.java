/*
 * Stand-in for the GSY video player's player factory (not served), under the shrunk name its caller
 * uses: a(class) chooses the play manager class, which it keeps.
 */
package com.shuyu.gsyvideoplayer.i;

public class c_2 {
    private static Class<?> playManager;

    public static void a(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
