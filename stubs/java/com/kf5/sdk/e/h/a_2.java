/*
 * Stand-in for a KF5 help desk utility under its shrunk name (com.kf5.sdk.e.h.a, not served): the
 * screen's width in pixels.
 */
package com.kf5.sdk.e.h;

import android.content.res.Resources;

public class a_2 {
    public static int d() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
