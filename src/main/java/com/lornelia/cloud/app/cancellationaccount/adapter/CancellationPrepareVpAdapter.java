/*
 * Backs a ViewPager with a caller-supplied list of RootFragment pages, held by reference, so the
 * list's size and order set the page count and order.
 */
package com.lornelia.cloud.app.cancellationaccount.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lornelia.cloud.core.base.RootFragment;

import java.util.List;

public class CancellationPrepareVpAdapter extends FragmentPagerAdapter {

    private List<RootFragment> pages;

    public CancellationPrepareVpAdapter(List<RootFragment> pages, FragmentManager fm) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this for positions 0 to getCount() minus 1.
        return pages.get(i);
    }
}
