package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanvivia.voicemodel.base.App;

public class SystemUtil {
    /** Intimacy needed for fan group levels 2..20 (level 1 from 0). */
    private static final int[] FAN_LEVEL_INTIMACY = {100, 300, 600, 1000, 1500, 2200, 3000, 4000, 5500, 7500,
            10000, 14000, 19000, 25000, 33000, 43000, 56000, 72000, 100000};

    /** The fan group level (1..20) reached with this intimacy. */
    public static int getFanGroupLevel(int intimacy) {
        int level = 1;
        for (int need : FAN_LEVEL_INTIMACY) {
            if (intimacy >= need) level++;
        }
        return level;
    }

    public static int getVersionCode() {
        try {
            return App.get().getPackageManager().getPackageInfo(App.get().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Starts an activity from any context (a new task when it is not an activity). */
    public static void startActivity(Intent intent, Context context) {
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
