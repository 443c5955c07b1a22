package com.lornelia.cloud.extensions

import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.util.ResourceUtils

/**
 * Resource and color helper functions.
 */
object ViewResUtils {

    /**
     * Returns the pixel offset of a dimension resource
     */
    @JvmStatic
    fun getPixelOffset(id: Int): Int {
        // A pixel offset truncates the scaled dimension, whereas getDimensionPixelSize rounds.
        return AppInfo.getContext().resources.getDimensionPixelOffset(id)
    }

    /**
     * Get color directly by resource ID
     */
    @JvmStatic
    fun getColorById(resId: Int): Int {
        return ResourceUtils.getColor(resId)
    }

    /**
     * Get string directly by resource ID
     */
    @JvmStatic
    fun getStringById(resId: Int): String {
        return ResourceUtils.getString(resId)
    }

    /**
     * Blend source color with target color by a given fraction.
     * At fraction 0.0, the source color is used as is.
     * At fraction 1.0, the target color is used as is.
     */
    @JvmStatic
    fun blendColor(sourceColor: Int, fraction: Float, targetColor: Int): Int {
        // Unpacks ARGB; masking with 0xFF keeps alpha positive, since shr copies the sign bit.
        val sourceA = (sourceColor shr 24) and 0xFF
        val sourceR = (sourceColor shr 16) and 0xFF
        val sourceG = (sourceColor shr 8) and 0xFF
        val sourceB = sourceColor and 0xFF

        val targetA = (targetColor shr 24) and 0xFF
        val targetR = (targetColor shr 16) and 0xFF
        val targetG = (targetColor shr 8) and 0xFF
        val targetB = targetColor and 0xFF

        // Each channel moves linearly and toInt truncates: source 0, target 255, fraction 0.5
        // gives 127. The result is not clamped, so fraction is expected within 0..1.
        val finalA = sourceA + ((targetA - sourceA) * fraction).toInt()
        val finalR = sourceR + ((targetR - sourceR) * fraction).toInt()
        val finalG = sourceG + ((targetG - sourceG) * fraction).toInt()
        val finalB = sourceB + ((targetB - sourceB) * fraction).toInt()

        return (finalA shl 24) or (finalR shl 16) or (finalG shl 8) or finalB
    }
}
