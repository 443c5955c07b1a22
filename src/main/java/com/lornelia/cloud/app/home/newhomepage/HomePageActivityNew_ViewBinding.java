/*
 * Connects three view fields of HomePageActivityNew to views found by id and clears them again.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * one searches any given root; findRequiredViewAsType fails when an id is missing or the view has
 * another type. unbind works once: it nulls target, so a second call throws IllegalStateException.
 */
package com.lornelia.cloud.app.home.newhomepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

public class HomePageActivityNew_ViewBinding implements Unbinder {
    private HomePageActivityNew target;

    @UiThread
    public HomePageActivityNew_ViewBinding(HomePageActivityNew target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomePageActivityNew_ViewBinding(HomePageActivityNew target, View source) {
        this.target = target;

        target.mBottomBarHome = Utils.findRequiredViewAsType(source, R.id.bottom_bar_home, "field 'mBottomBarHome'", BottomBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.homeact_viewPager, "field 'mViewPager'", ViewPager.class);
        target.mRvGuide = Utils.findRequiredViewAsType(source, R.id.rv_guide, "field 'mRvGuide'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageActivityNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomBarHome = null;
        target.mViewPager = null;
        target.mRvGuide = null;
    }
}
