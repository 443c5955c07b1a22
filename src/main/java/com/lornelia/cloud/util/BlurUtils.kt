/*
 * Blurs a bitmap with the RenderScript intrinsic blur. It scales the source to the requested size,
 * copies it into allocations, runs the script, copies the result back, and then frees every
 * RenderScript object it created.
 */
package com.lornelia.cloud.util

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object BlurUtils {
    @TargetApi(17)
    fun blur(context: Context?, bitmap: Bitmap, radius: Float, width: Int, height: Int): Bitmap {
        // Filter false means nearest-neighbour scaling; the returned bitmap has this width and
        // height, not the source size.
        val inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
        // Gives an output bitmap of the same size and config; its pixels are overwritten by copyTo
        // below.
        val outputBitmap = Bitmap.createBitmap(inputBitmap)
        val renderScript = RenderScript.create(context)
        val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap)
        val outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap)
        if (Build.VERSION.SDK_INT >= 17) {
            // ScriptIntrinsicBlur accepts a radius above 0 and at most 25; other values throw.
            blurScript.setRadius(radius)
        }
        blurScript.setInput(inputAllocation)
        blurScript.forEach(outputAllocation)
        outputAllocation.copyTo(outputBitmap)
        // Only the RenderScript resources are freed; the returned bitmap stays usable.
        inputAllocation.destroy()
        outputAllocation.destroy()
        blurScript.destroy()
        renderScript.destroy()
        return outputBitmap
    }
}
