/*
 * Attaches the indicator and pager views from a source view to a GameRankFragment's fields, and
 * detaches them again. The constructor looks both views up by id and fails if either is missing or
 * has another type. unbind clears the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.thyy.az.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GameRankFragment_ViewBinding implements Unbinder {
    private GameRankFragment target;

    @UiThread
    public GameRankFragment_ViewBinding(GameRankFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.magic_tabs, "field 'mTabLayout'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameRankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
