/*
 * A ViewPager whose paging can be switched off: while canScroll is false, both touch entry points
 * return false before reaching the superclass. The pager then neither takes gestures from its
 * children nor handles drags itself. It also remembers findViewById results by id in a map that is
 * created on first use and emptied by clearViewCache.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import java.util.HashMap

/**
 * 可以设置是否可滑动的ViewPager
 */
class ScrollerableVp(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var viewCache: HashMap<Int, View?>? = null

    var canScroll: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false without calling super means the pager never intercepts, so child views
        // still get the whole gesture.
        if (!canScroll){
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!canScroll){
            return false
        }
        return super.onTouchEvent(ev)
    }

    fun getCachedView(id : Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A stored null looks the same as a missing entry, so an id that findViewById cannot
        // resolve is looked up again on every call.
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
