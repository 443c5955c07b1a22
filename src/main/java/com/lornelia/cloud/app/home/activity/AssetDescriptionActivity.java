/*
 * Static page describing wallet assets: start() opens it with no extras, and initViews only sets
 * the title when the base class supplies a title bar; all other content comes from the layout.
 */
package com.lornelia.cloud.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

/**
 * 资产说明：钱包里云豆、水晶等资产的说明
 */
public class AssetDescriptionActivity extends BaseAcitivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AssetDescriptionActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_description;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // mTitleBar can be null, in which case the page simply has no title text.
        if (mTitleBar != null) {
            mTitleBar.setTitle(getString(R.string.asset_description_title));
        }
    }
}
