/*
 * Fragment base that turns on the immersion status bar with dark status bar text and passes
 * lifecycle and visibility events to an ImmersionDelegate built on this fragment. Each override
 * runs the superclass step first, then notifies the delegate.
 */
package com.lornelia.cloud.core.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.immersionbar.ImmersionDelegate;
import com.lornelia.dlbaselib.immersionbar.ImmersionOwner;

public abstract class BaseImmersionFragment extends BaseFragment implements ImmersionOwner, BaseView {

    private ImmersionDelegate immersionHelper = new ImmersionDelegate(this);

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        // Returns true, enabling immersion for every subclass that does not override it.
        return true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionHelper.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionHelper.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass may defer its own visibility callback until the activity exists, but the
        // delegate is told at once.
        super.setUserVisibleHint(isVisibleToUser);
        immersionHelper.onUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        immersionHelper.onDestroy();
    }
}
