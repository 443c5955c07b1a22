package com.lornelia.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the stream module's screens: onCreate sets the layout of getLayoutId, then calls
 * findViews and initViews. Screens that return true from toggleOverridePendingTransition open
 * and close with a fade.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void initViews();

    /**
     * The view a loading state covers, or null for none.
     */
    protected abstract View getLoadingTargetView();

    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toggleOverridePendingTransition()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        setContentView(getLayoutId());
        findViews();
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
