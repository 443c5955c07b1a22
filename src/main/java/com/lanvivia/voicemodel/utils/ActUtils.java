package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;

/**
 * Opens the app's screens through its dalong:// links.
 */
public class ActUtils {

    public static void startActivity(String url) {
        startActivity(App.get(), url);
    }

    public static void startActivity(Context context, String url) {
        // A null context, or a null or empty url, starts nothing and logs nothing.
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With the package set, the link resolves only to this app's own screens; when none
        // matches, the start fails instead of reaching another app.
        intent.setPackage(context.getPackageName());
        try {
            SystemUtil.startActivity(intent, context);
        } catch (android.content.ActivityNotFoundException e) {
            LogUtil.e("no screen for " + url);
        }
    }

    public static void startAccountInfo(Context context) {
        startActivity(context, "dalong://account_info");
    }

    /** The social rank list, on tab type. */
    public static void startSocialRank(int type, Context context) {
        startActivity(context, "dalong://social_rank?type=" + type);
    }

    /** A room's rank list, on tab type. */
    public static void startSocialRoomRank(int roomId, int type, Context context) {
        startActivity(context, "dalong://social_room_rank?roomId=" + roomId + "&type=" + type);
    }
}
