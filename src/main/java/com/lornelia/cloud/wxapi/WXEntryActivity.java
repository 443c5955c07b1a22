/*
 * Hands each WeChat intent, the first or a later one, to the shared WechatApiHelper, whose onResp
 * passes the result to the login callback; then it closes at once.
 */
package com.lornelia.cloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornelia.cloud.App;

/**
 * The screen WeChat answers to: passes the answer to WechatApiHelper and closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (App.wxApi != null) {
            App.wxApi.handleIntent(intent, WechatApiHelper.getInstance());
        }
        // Closes even when App.wxApi is null, so the screen never stays open.
        finish();
    }
}
