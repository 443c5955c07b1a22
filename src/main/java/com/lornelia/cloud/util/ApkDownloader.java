/*
 * Keeps at most one download per URL in a shared map of calls and runs each one on its own thread.
 * The bytes go to a ".part" file that is renamed to the final path only when the body has been
 * fully read. Listener calls are posted to the main thread in the order they are made.
 * cancelDownload removes and cancels the call and deletes the file, and a cancelled download then
 * reports nothing more.
 */
package com.lornelia.cloud.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads APKs into the download folder, one file per URL, telling the listener on the main
 * thread: STATE_STARTED, then STATE_PROGRESS with the percentage, then STATE_DONE or STATE_FAILED.
 */
public final class ApkDownloader {
    public static final byte STATE_STARTED = 1;
    public static final byte STATE_PROGRESS = 3;
    public static final byte STATE_DONE = -3;
    public static final byte STATE_FAILED = -1;

    /**
     * progress is 0 to 100 and state is one of the STATE_ constants.
     */
    public interface DownloadListener2 {
        void downloadState(com.lornelia.cloud.bean.AppInfo info, int progress, byte state);
    }

    private static final ApkDownloader INSTANCE = new ApkDownloader();
    /**
     * Volatile because init may run on one thread while a download thread reads it through
     * getApkPath.
     */
    private static volatile String downloadDir;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Holds one entry per URL that is still downloading. A present key makes a new download of
     * that URL do nothing. The entry is removed when its thread finishes or when cancelDownload is
     * called.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    /** The folder downloads go to; the app's files folder "download" until set. */
    public static void init(String dir) {
        downloadDir = dir;
    }

    /**
     * An unset or empty downloadDir falls back to the files folder. The folder is created here
     * whenever it is missing.
     */
    private static File dir() {
        File dir = !TextUtils.isEmpty(downloadDir) ? new File(downloadDir)
                : new File(com.lornelia.base.components.AppInfo.getContext().getFilesDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The file the APK of url is saved to. */
    public static String getApkPath(String url) {
        // Prefixing the hex hash of the whole URL keeps two URLs ending in the same file name
        // apart. For a URL ending in "/a.apk" the name is hash-"a.apk". When the last segment is
        // not an APK name, or the URL is null, the name is hash plus ".apk", and a null URL gives
        // "0.apk".
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        String hash = Integer.toHexString(url == null ? 0 : url.hashCode());
        if (name == null || !name.endsWith(".apk")) {
            name = hash + ".apk";
        } else {
            name = hash + "-" + name;
        }
        return new File(dir(), name).getAbsolutePath();
    }

    public static void deleteFile(String url) {
        File file = new File(getApkPath(url));
        if (file.exists()) {
            file.delete();
        }
    }

    public static void cancelDownload(String url) {
        // The entry is removed before the call is cancelled, so the thread's own remove(url, call)
        // later finds nothing. The file is deleted even when nothing was downloading.
        Call call = url == null ? null : INSTANCE.calls.remove(url);
        if (call != null) {
            call.cancel();
        }
        deleteFile(url);
    }

    public void download(final com.lornelia.cloud.bean.AppInfo info, final DownloadListener2 listener) {
        final String url = info == null ? null : info.getUrl();
        if (TextUtils.isEmpty(url)) {
            post(listener, info, 0, STATE_FAILED);
            return;
        }
        // A second request for a URL that is already downloading is ignored, and its listener
        // hears nothing.
        if (calls.containsKey(url)) {
            return;
        }
        final Call call;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL, which is
            // reported as STATE_FAILED without starting a thread.
            call = client.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            post(listener, info, 0, STATE_FAILED);
            return;
        }
        calls.put(url, call);
        // STARTED is posted before the thread starts, so it reaches the main thread ahead of any
        // progress.
        post(listener, info, 0, STATE_STARTED);
        new Thread(() -> {
            File target = new File(getApkPath(url));
            File part = new File(target.getPath() + ".part");
            boolean ok = false;
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                // A non-2xx answer or a missing body leaves ok false, which ends in STATE_FAILED.
                if (response.isSuccessful() && body != null) {
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // An unknown length (contentLength -1) reports 0 throughout. With a
                            // total of 200000 bytes, the first 8192 bytes give 819200 / 200000 =
                            // 4. Posting only on change caps progress events at 101.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(listener, info, percent, STATE_PROGRESS);
                            }
                        }
                    }
                    // The old file is deleted first so the rename can take its place.
                    target.delete();
                    ok = part.renameTo(target);
                }
            } catch (IOException e) {
                ok = false;
            } finally {
                // The two-argument remove drops the entry only while it still maps to this call,
                // so a newer call for the URL stays.
                calls.remove(url, call);
            }
            if (!ok) {
                part.delete();
            }
            // A cancelled call (cancelDownload) gets no final state.
            if (!call.isCanceled()) {
                post(listener, info, ok ? 100 : 0, ok ? STATE_DONE : STATE_FAILED);
            }
        }, "apk-download").start();
    }

    private void post(final DownloadListener2 listener, final com.lornelia.cloud.bean.AppInfo info,
                      final int progress, final byte state) {
        // With a null listener every state is dropped.
        if (listener != null) {
            main.post(() -> listener.downloadState(info, progress, state));
        }
    }
}
