package com.lornelia.cloud.components;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one of a fixed number of pages in a container: a page's fragment is asked of the provider
 * the first time the page is shown, added under the page's tag, and later only shown again; the
 * other pages are hidden.
 */
public class FragmentNavigator {
    private static final String TAG_PREFIX = "FragmentNavigator:";

    public interface RootFragmentProvider {
        /** The fragment of page index, or null when there is none. */
        Fragment getRootFragment(int index);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final RootFragmentProvider provider;
    private final Fragment[] pages;

    /**
     * Pages that the fragment manager still holds from an earlier navigator (or restored from
     * savedState) are removed first, so that the provider's fragments take their place; then the
     * default page is shown.
     */
    public FragmentNavigator(Bundle savedState, FragmentManager fragmentManager, int containerId,
                             RootFragmentProvider provider, int pageCount, int defaultIndex) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.provider = provider;
        this.pages = new Fragment[pageCount];
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean removed = false;
        for (int i = 0; i < pageCount; i++) {
            Fragment stale = fragmentManager.findFragmentByTag(TAG_PREFIX + i);
            if (stale != null) {
                transaction.remove(stale);
                removed = true;
            }
        }
        if (removed) {
            transaction.commitNowAllowingStateLoss();
        }
        showFragment(defaultIndex);
    }

    /** Shows page index and hides the others; an index without a fragment is ignored. */
    public void showFragment(int index) {
        if (index < 0 || index >= pages.length) {
            return;
        }
        if (pages[index] == null) {
            pages[index] = provider.getRootFragment(index);
            if (pages[index] == null) {
                return;
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i != index && pages[i] != null && pages[i].isAdded()) {
                transaction.hide(pages[i]);
            }
        }
        Fragment page = pages[index];
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(containerId, page, TAG_PREFIX + index);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** Moves on to page index (as showFragment). */
    public void switchTo(int index) {
        showFragment(index);
    }
}
