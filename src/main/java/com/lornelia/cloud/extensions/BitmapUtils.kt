package com.lornelia.cloud.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

/**
 * Extension utilities for Bitmap operations
 */
object BitmapUtils {

    /**
     * Create a new bitmap with the original drawn over a solid color background
     * @param color The background color
     * @return New bitmap with the color behind the original
     */
    @JvmStatic
    fun Bitmap.applyColorOverlay(color: Int): Bitmap {
        // Where the source has transparent pixels this color shows through; opaque pixels hide it.
        val paint = Paint().apply {
            this.color = color
        }

        // Create new bitmap with same dimensions and format as original
        val resultBitmap = Bitmap.createBitmap(this.width, this.height, this.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)

        // Draw a rectangle covering the entire canvas with the specified color
        canvas.drawRect(0f, 0f, this.width.toFloat(), this.height.toFloat(), paint)

        // Draw the original bitmap on top
        canvas.drawBitmap(this, 0f, 0f, paint)

        // The receiver is left as it was; the caller owns the returned bitmap.
        return resultBitmap
    }
}
