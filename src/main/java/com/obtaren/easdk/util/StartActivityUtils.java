package com.obtaren.easdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a banner's or dialog's click target: a link or deep link ("scheme://..."), or an activity
 * class name of the app.
 */
public class StartActivityUtils {
    private static final String TAG = "StartActivityUtils";

    public static void startActivity(Context context, String clickEvent) {
        if (context == null || !CommonUtils.checkStrInvalid(clickEvent)) {
            return;
        }
        Intent intent;
        if (clickEvent.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickEvent));
        } else {
            intent = new Intent().setClassName(context, clickEvent);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no activity for " + clickEvent, e);
        }
    }
}
