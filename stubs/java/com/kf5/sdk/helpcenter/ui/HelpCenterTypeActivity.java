/*
 * Stand-in for the KF5 help desk's help-centre screen (com.kf5.sdk, not served): the help desk is
 * not rebuilt; the screen opens empty with its title.
 */
package com.kf5.sdk.helpcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class HelpCenterTypeActivity extends Activity {
    public static void a(Context context) {
        Intent intent = new Intent(context, HelpCenterTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Help");
    }
}
