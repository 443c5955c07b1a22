/*
 * Fills a HeadViewHolder's two banner views from the given view when constructed;
 * findRequiredViewAsType fails if either id is missing or has the wrong type. unbind clears both
 * fields and releases the holder.
 */
package com.lornelia.cloud.app.home.gametab.fragment

import android.support.annotation.UiThread
import android.view.View
import butterknife.Unbinder
import butterknife.internal.Utils
import com.lornelia.cloud.R
import com.lornelia.cloud.wiget.view.RoundAngleFrameLayout
import com.lornelia.cloud.wiget.view.banner.BGABanner

class `GameListFragment$HeadViewHolder_ViewBinding` @UiThread constructor(target: GameListFragment.HeadViewHolder, view: View) : Unbinder {
    private var holder: GameListFragment.HeadViewHolder? = target

    init {
        target.mRflBanner = Utils.findRequiredViewAsType(view, R.id.rfl_banner, "field 'mRflBanner'", RoundAngleFrameLayout::class.java)
        target.mBanner = Utils.findRequiredViewAsType(view, com.thyy.az.R.id.banner_head, "field 'mBanner'", BGABanner::class.java)
    }

    /**
     * The holder is set to null before the fields are cleared, so a second call throws
     * IllegalStateException.
     */
    override fun unbind() {
        val viewHolder = this.holder ?: throw IllegalStateException("Bindings already cleared.")
        holder = null

        viewHolder.mRflBanner = null;
        viewHolder.mBanner = null;
    }

}
