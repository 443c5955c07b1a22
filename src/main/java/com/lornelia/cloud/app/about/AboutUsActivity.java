/*
 * Fills in the version line from AppInfo. The terms and privacy rows each open the in-app web view
 * with a page title from resources and an address from AppConstants. Nothing else on the screen
 * reacts to the user.
 */
package com.lornelia.cloud.app.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.AppConstants;

/**
 * 关于我们：版本号，用户协议和隐私政策
 */
public class AboutUsActivity extends BaseAcitivity {

    /**
     * Starts the screen with no extras; it needs nothing from the caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.about_us_id_version)).setText(getString(R.string.about_us_version, AppInfo.getVersionName()));
        // The title string is read when the row is tapped and is passed with the URL as the web
        // page's heading.
        findViewById(R.id.about_us_id_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openWebViewByType(AboutUsActivity.this, getString(R.string.terms_of_service_title),
                        AppConstants.serviceClauseUrl);
            }
        });
        findViewById(R.id.about_us_id_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openWebViewByType(AboutUsActivity.this, getString(R.string.privacy_statement_title),
                        AppConstants.privacyPolicyUrl);
            }
        });
    }
}
