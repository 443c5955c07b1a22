/*
 * VkAdapter only groups its nested pager adapter. That adapter serves a fixed, caller-supplied
 * list of fragments to a ViewPager through FragmentPagerAdapter.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class VkAdapter {

    /**
     * 轻触键中组合键ViewPager的Adapter
     */
    class VpAliasAdapter internal constructor(
        fm: FragmentManager,
        private val fragments: List<Fragment>
    ) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            // The page count is the list size, so an empty list gives no pages.
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            // Position indexes the list directly, so the list must not shrink after the count is
            // read.
            return fragments[position]
        }
    }
}
