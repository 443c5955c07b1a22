package com.lornelia.cloud.components.gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.lornelia.cloud.R;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * Starts a share intent from a screen; tells the user when no app can take it.
 */
public final class ShareLauncher {

    private ShareLauncher() {
    }

    public static void launch(Intent intent, Activity activity) {
        if (activity == null || intent == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity.getString(R.string.share_fail));
        }
    }
}
