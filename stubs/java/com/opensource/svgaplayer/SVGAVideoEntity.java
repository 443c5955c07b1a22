/*
 * Stand-in for the SVGA player's SVGAVideoEntity (com.opensource.svgaplayer, not served): the
 * movie parameters of a parsed SVGA file (view box, frame rate, frame count).
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final float width;
    private final float height;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
