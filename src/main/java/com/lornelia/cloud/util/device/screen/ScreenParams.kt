package com.lornelia.cloud.util.device.screen

import android.content.res.Resources

/**
 * The screen's size in pixels, as the display reports it now.
 */
object ScreenParams {

    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels
}
