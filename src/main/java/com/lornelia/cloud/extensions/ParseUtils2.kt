package com.lornelia.cloud.extensions

import android.graphics.Color

import com.lornelia.gamestream.core.utils.ToastUtil

object ParseUtils2 {
    /**
     * Parse string to int with default value
     */
    @JvmStatic
    fun String?.parseIntOrDefault(default: Int = 0): Int {
        return try {
            // A null receiver parses the default's own text, so it yields default.
            val str = this ?: default.toString()
            str.toInt()
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Parse string to color with default fallback
     */
    @JvmStatic
    fun String?.parseColorOrDefault(default: String = "#ffffff"): Int {
        return try {
            // Null or unparsable input falls back, but an unparsable default throws from the catch
            // block.
            Color.parseColor(this)
        } catch (e: Exception) {
            Color.parseColor(default)
        }
    }

    /**
     * Show toast message
     */
    @JvmStatic
    fun String?.showToast() {
        ToastUtil.getInstance().show(this)
    }
}
