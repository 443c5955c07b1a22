/*
 * Picks a play source for a video URL: getProxyUrl maps the URL to a cache file name and returns
 * that file's URI once it exists. Otherwise it starts fetch and returns the URL itself. fetch
 * guards against duplicate downloads with the fetching set, downloads asynchronously through
 * OkHttp into a .part file, renames that file to the cache name when done, and in every outcome
 * frees the URL again through done.
 */
package com.lornelia.cloud.components;

import android.net.Uri;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The source the players play a game's video from: the copy in the video cache once it has been
 * fetched, else the network address, while the video is fetched into the cache in the background.
 */
public final class VideoSourceHelper {
    /**
     * Eagerly created singleton; getInstance hands back this one object, so the client and
     * fetching set are shared by every caller.
     */
    private static final VideoSourceHelper INSTANCE = new VideoSourceHelper();

    /**
     * One OkHttp client reused for all downloads, so its connection pool and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * URLs whose download is in flight; every access synchronizes on this set itself.
     */
    private final Set<String> fetching = new HashSet<>();

    private VideoSourceHelper() {
    }

    public static VideoSourceHelper getInstance() {
        return INSTANCE;
    }

    public String getProxyUrl(String url) {
        // Null, empty or non-http values, such as a local path, come back unchanged; https also
        // passes the startsWith check.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        File cached = cacheFile(url);
        // Only a complete download exists under this name, because writing happens in the .part
        // file and the rename comes last.
        if (cached.isFile()) {
            return Uri.fromFile(cached).toString();
        }
        // The first play streams from the network while the copy downloads; a later call for the
        // same URL gets the file URI.
        fetch(url, cached);
        return url;
    }

    private static File cacheFile(String url) {
        File dir = new File(AppInfo.getContext().getCacheDir(), "video-cache");
        // Runs on every call; when the folder already exists mkdirs just returns false.
        dir.mkdirs();
        // The name is the hex of String.hashCode plus the URL length, e.g. a 40-character URL
        // whose hash is -1 becomes ffffffff-40. URLs are told apart only by that pair.
        return new File(dir, Integer.toHexString(url.hashCode()) + "-" + url.length());
    }

    private void fetch(final String url, final File target) {
        synchronized (fetching) {
            // add returns false when the URL is already downloading, so repeated calls start one
            // download per URL.
            if (!fetching.add(url)) {
                return;
            }
        }
        // enqueue returns at once; OkHttp runs the request and both callbacks on its own
        // background threads.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Freeing the URL lets a later getProxyUrl start the download again.
                done(url);
                GSLog.warning("video fetch failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The partial file sits beside the target, so the cache name appears only after a
                // finished copy.
                File part = new File(target.getPath() + ".part");
                // try-with-resources closes the body on every path, including the early return.
                try (ResponseBody body = response.body()) {
                    // An HTTP error or a missing body caches nothing; the finally block still
                    // frees the URL so it can be retried.
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        // Copies in 16 KiB chunks until read returns -1 at the end of the stream.
                        byte[] buffer = new byte[16384];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Renames only after the whole stream is written. If the rename fails, the
                    // delete below removes the copy, and the next call downloads again.
                    part.renameTo(target);
                } finally {
                    // After a successful rename the .part path is gone, so this removes only
                    // leftovers of failed or interrupted copies.
                    part.delete();
                    // Runs last, after the file is in place, so any call that finds the URL free
                    // also sees the finished file.
                    done(url);
                }
            }
        });
    }

    /**
     * Takes the same lock as the check in fetch, so freeing a URL and adding it again never
     * interleave.
     */
    private void done(String url) {
        synchronized (fetching) {
            fetching.remove(url);
        }
    }
}
