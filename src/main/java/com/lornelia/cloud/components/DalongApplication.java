/*
 * Abstract application base that keeps a static reference to itself, fills AppInfo and then runs
 * three subclass hooks in a fixed order: environment, services, data. It also resolves the current
 * process name, but only once the user has agreed to the usage terms.
 */
package com.lornelia.cloud.components;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Process;
import android.util.DisplayMetrics;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.util.SharedPrefs;

import java.util.List;

public abstract class DalongApplication extends Application {
    private static DalongApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        Rect decorRect = new Rect(0, 0, displayMetrics.widthPixels , displayMetrics.heightPixels);
        String name = decorRect.width() + " " + decorRect.height();
        AppInfo.obtainAppInfo(this);
        initEnvironment();
        initServices();
        initData();
    }
    protected static String getProcessName(Context context) {
        int pid = Process.myPid();
        return getProcessNameByPid(context, pid);
    }

    /**
     * Returns "default" until the agreement flag is stored as true, "" when no ActivityManager is
     * available or no running process has the given pid, and otherwise that process's name.
     */
    protected static String getProcessNameByPid(Context context, int pid) {
        // 用户未同意使用协议前不查询进程信息
        if(!SharedPrefs.getValue("already_agree_use_app",false)){
            return "default";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> apps =
                    am.getRunningAppProcesses();
            if (apps != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : apps) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }

        } else {
            return "";
        }
        return "";
    }

    /**
     * The instance is stored on construction, so getInstance returns it even before onCreate runs
     * and is null only until a subclass instance is created.
     */
    public DalongApplication(){
        instance = this;
    }

    public static DalongApplication getInstance(){
        return instance;
    }

    protected abstract void initData();

    protected abstract void initServices();

    protected abstract void initEnvironment();
}
