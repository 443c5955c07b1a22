package com.obtaren.easdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.obtaren.easdk.event.UploadEventManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CommonUtils {
    private static final Random random = new Random();

    /** True when the calling process is the app's main process (named after the package). */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }

    /** A random delay between half of bound and bound, so that clients spread their retries. */
    public static long getRandom(long bound) {
        if (bound <= 1) {
            return 0;
        }
        long half = bound / 2;
        return half + (long) (random.nextDouble() * (bound - half));
    }

    /** True when the string holds something to act on (a button's clickEvent, an image link). */
    public static boolean checkStrInvalid(String str) {
        return str != null && !str.trim().isEmpty() && !"null".equals(str);
    }

    /** Records a dialog event: its impression (1), a click (2, 4, 5, 6) or its close (3). */
    public static void uploadEvent(String eventName, int type, String activityId) {
        Map<String, Object> map = new HashMap<>();
        map.put("$activity_id", activityId);
        map.put("$type", type);
        UploadEventManager.getInstance().track(eventName, map);
    }
}
