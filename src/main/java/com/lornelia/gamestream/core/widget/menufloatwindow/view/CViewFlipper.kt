/*
 * A ViewFlipper whose detach step cannot crash: any Exception thrown by the superclass's
 * onDetachedFromWindow is caught and logged, and the flip timer is then stopped. This keeps the
 * flipper from cycling children after a failed detach. It also has the same lazy id-to-view cache
 * as the scrollable pager, filled by getCachedView and emptied by clearViewCache.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewFlipper

import com.lornelia.gamestream.core.utils.GSLog

import java.util.HashMap

/**
 * ViewFlipper that stops flipping when detaching from the window fails.
 */
class CViewFlipper : ViewFlipper {
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
            GSLog.info("receiver receiver CViewFlipper onDetachedFromWindow e = " + e.message)
            // This runs only when the superclass threw, so flipping is stopped here instead of
            // relying on a teardown that did not finish.
            stopFlipping()
        }
    }

    fun getCachedView(id : Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        // The map only saves repeat lookups of ids that were found; missing entries and stored
        // nulls both go back to findViewById.
        var view = viewCache!![id]
        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        if (null != viewCache) viewCache!!.clear()
    }

}
