package com.lornelia.cloud.util.drawable

import android.graphics.drawable.GradientDrawable

/**
 * A drawable filled with this colour, with rounded corners (pixels); a corner not named takes radius.
 */
fun Int.toRoundDrawable(
    radius: Int = 0,
    topLeft: Int = radius,
    topRight: Int = radius,
    bottomRight: Int = radius,
    bottomLeft: Int = radius,
): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.setColor(this)
    drawable.cornerRadii = floatArrayOf(
        topLeft.toFloat(), topLeft.toFloat(),
        topRight.toFloat(), topRight.toFloat(),
        bottomRight.toFloat(), bottomRight.toFloat(),
        bottomLeft.toFloat(), bottomLeft.toFloat(),
    )
    return drawable
}
