package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

/**
 * The stream screen size that keyboard guides lay themselves out on, kept as long and short side.
 */
public class ScreenHelper {
    private static final ScreenHelper INSTANCE = new ScreenHelper();
    private int longSide;
    private int shortSide;

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    public void setScreenSize(int width, int height) {
        longSide = Math.max(width, height);
        shortSide = Math.min(width, height);
    }

    public int getLongSide() {
        return longSide;
    }

    public int getShortSide() {
        return shortSide;
    }
}
