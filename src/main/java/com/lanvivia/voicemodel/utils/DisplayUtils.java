/*
 * Sets an activity's status bar color and switches full-screen mode through window flags and
 * system UI visibility flags; both methods do nothing for a null activity.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

public class DisplayUtils {
    public static void setStatusBar(Activity activity, int colorRes) {
        if (activity == null) return;
        // setStatusBarColor exists from API 21, so older systems keep their bar; translucent
        // status is cleared and bar backgrounds drawn so the color shows.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /** Shows or hides the status and navigation bars (full screen when hidden). */
    public static void setSystemUIVisible(Activity activity, boolean show) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        if (show) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Immersive sticky lets a swipe reveal the bars briefly, after which they hide again
            // without these flags being cleared.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
