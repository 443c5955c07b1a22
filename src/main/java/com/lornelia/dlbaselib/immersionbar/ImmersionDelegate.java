package com.lornelia.dlbaselib.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Calls the owner fragment's {@link ImmersionOwner#initImmersionBar()} each time the fragment is
 * shown to the user (created, unhidden, selected in a pager, or reconfigured while visible), and
 * releases its bar when it is destroyed.
 */
public class ImmersionDelegate {

    private final Fragment fragment;
    private final ImmersionOwner owner;
    private boolean activityCreated;

    public ImmersionDelegate(Fragment fragment) {
        if (!(fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("fragment must implement ImmersionOwner");
        }
        this.fragment = fragment;
        this.owner = (ImmersionOwner) fragment;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        activityCreated = true;
        applyIfVisible();
    }

    public void onUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && activityCreated) {
            applyIfVisible();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            applyIfVisible();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        applyIfVisible();
    }

    public void onDestroy() {
        ImmersionBar.release(fragment);
        activityCreated = false;
    }

    private void applyIfVisible() {
        if (fragment.getActivity() != null && fragment.getUserVisibleHint() && !fragment.isHidden()
                && owner.immersionBarEnabled()) {
            owner.initImmersionBar();
        }
    }
}
