package com.lornelia.cloud.extensions

import android.view.View

import com.lornelia.cloud.util.ClickUtil

/**
 * Extension utilities for View operations
 */
object ViewVisibilityUtils {

    /**
     * Set view visibility based on boolean flag
     * @param gone If true, set visibility to GONE, otherwise VISIBLE
     */
    @JvmStatic
    fun View.setVisibility(gone: Boolean) {
        // true hides the view and frees its layout space; use setInvisible to keep the space.
        visibility = if (gone) View.GONE else View.VISIBLE
    }

    /**
     * Make the view INVISIBLE
     */
    @JvmStatic
    fun View.setInvisible() {
        // Unlike GONE, INVISIBLE keeps the view's space in layout.
        visibility = View.INVISIBLE
    }

    /**
     * Make the view VISIBLE
     */
    @JvmStatic
    fun View.setVisible() {
        visibility = View.VISIBLE
    }

    /**
     * Make the view GONE
     */
    @JvmStatic
    fun View.setGone() {
        visibility = View.GONE
    }

    /**
     * Set click listener that skips the callback while ClickUtil reports a fast click
     */
    @JvmStatic
    fun View.setSafeClickListener(callback: () -> Unit) {
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A click flagged as fast is dropped, not queued or delayed.
                if (!ClickUtil.isFastClick()) {
                    callback()
                }
            }
        })
    }
}
