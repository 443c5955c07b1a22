/*
 * Shows the game login result screen from its layout alone, with view setup, the loading target
 * and network-change handling all left empty.
 */
package com.lornelia.cloud.app.gamelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

/**
 * Function: 游戏登录结果
 */
public class GameLoginResultActivity extends BaseAcitivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_login_result;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Network state changes are ignored on this screen.
     */
    @Override
    public void onNetChangeListener(int netstate) {

    }
}
