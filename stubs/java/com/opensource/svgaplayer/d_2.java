/*
 * Stand-in for the SVGA player's SVGACallback under the shrunk name its callers use
 * (com.opensource.svgaplayer, not served).
 */
package com.opensource.svgaplayer;

public interface d_2 extends SVGACallback {
}
