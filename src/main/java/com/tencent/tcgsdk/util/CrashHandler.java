/*
 * Installs a process-wide handler for uncaught exceptions once through init, keeping the previous
 * default handler. On an uncaught throwable it records the app version and the Build fields in a
 * shared map. It then shows a toast from a new looper thread. Next it writes the map and the stack
 * traces of the cause chain to a timestamped file at the external storage root. Finally it sleeps
 * three seconds and kills the process. The map persists between calls, so each collection adds
 * entries or overwrites earlier ones.
 */
package com.tencent.tcgsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.tcgsdk.TLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "[CrashHandler]";
    /**
     * Created lazily by instance() on first use.
     */
    private static CrashHandler  instance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context                         mContext;
    /**
     * Keys are versionName, versionCode and the names of Build's fields.
     */
    private Map<String,            String>  infos     = new HashMap<String, String>();
    private DateFormat                      formatter  = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Prevents a second init from saving this handler as its own default, which would make the
     * delegation in uncaughtException call back into itself.
     */
    private Boolean mInited = false;

    private CrashHandler() {

    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // A null throwable returns false, which is the only case where uncaughtException can
        // delegate to the saved handler.
        if (ex == null) {
            return false;
        }

        collectDeviceInfo(mContext);

        //使用Toast来显示异常信息
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on its thread, so a fresh thread prepares one and loops
                // while the crashing thread goes on to write the file.
                Looper.prepare();
                Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出.",
                        Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        // True is returned even if saving fails and yields null, so every non-null throwable takes
        // the kill path.
        saveCatchInfo2File(ex);
        return true;
    }
    /**
     * 返回单例
     */
    public static CrashHandler instance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }



    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCatchInfo2File(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key   = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter  printWriter = new PrintWriter(writer);
        Throwable    cause = ex;
        // ex is non-null here, so the do/while prints it first and then each cause until getCause
        // returns null.
        do {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        } while (cause != null);
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long     stamptime = System.currentTimeMillis();
            String   stampDate = formatter.format(new Date());
            // The formatter gives time to the second, and the epoch milliseconds keep two crashes
            // in the same second apart.
            String   fileName  = "crash-" + stampDate + "-" + stamptime + ".log";
            // The file is only written when external storage is mounted, but the name is returned
            // either way.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String  path    = Environment.getExternalStorageDirectory ()+ "/";
                File    dir     = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream  fos = new FileOutputStream(path + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                    sendCrashLog2PM(path + fileName);
                } finally {
                    fos.close();
                }
            }
            return fileName;
        } catch (Exception e) {
            TLog.e(TAG, "saveCatchInfo2File error : " + e.getMessage());
        }
        return null;
    }


    private void sendCrashLog2PM(String path) {
        "sendCrashLog2PM: 路径：=-=".concat(String.valueOf(path));
        if (!(new File(path)).exists()) {
            Toast.makeText(mContext, "日志文件不存在！", Toast.LENGTH_SHORT).show();
            return;
        }
        FileInputStream fis = null;
        BufferedReader reader = null;

        try {
            fis = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(fis,"GBK"));
            String s = null;
            while ((s = reader.readLine()) != null) {
                s.toString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收集设备参数信息
     */
    public Map<String, String> collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm          = ctx.getPackageManager();
            // A missing package leaves no version entries, and a null versionName is stored as the
            // string "null".
            PackageInfo    pi          = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String     versionName = pi.versionName == null ? "null" : pi.versionName;
                String     versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Each static field of Build is read by reflection; a field whose value is null throws on
        // toString and is skipped by the empty catch.
        Field[] fields = Build.class.getDeclaredFields();

        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                String s = field.getName() + " : " + field.get(null);
            } catch (Exception e) {
            }
        }

        return infos;
    }



    public void init(Context context) {
        if (mInited) {
            return;
        }
        mContext        = context;
        // Saved before replacement so uncaughtException can delegate to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mInited = true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Delegation happens only when handleException returns false and a previous handler
        // exists; every other case, including a null throwable with no saved handler, ends in
        // killProcess.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            //如果自己处理了异常，则不会弹出错误对话框，则需要手动退出app
            try {
                // The three-second pause lets the toast thread display before the process is
                // killed; System.exit follows killProcess.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                TLog.e(TAG, "error : " + e.getMessage());
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
