/*
 * Stand-in for the SVGA player's SVGADrawable (com.opensource.svgaplayer, not served); f_2 holds
 * its work under the shrunk name other callers test for.
 */
package com.opensource.svgaplayer;

public class SVGADrawable extends f_2 {

    public SVGADrawable(SVGAVideoEntity videoItem) {
        super(videoItem);
    }
}
