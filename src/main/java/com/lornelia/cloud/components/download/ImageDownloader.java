/*
 * Fetches images over HTTP with one shared OkHttp client and writes them into a folder, recording
 * the saved file's absolute path in SPController under KEY_STARTER_IMAGE_PATH. init creates a
 * "starter" folder under the app's files directory and exposes it as cacheDir, which callers can
 * pass to download as its dir. download only enqueues the request; the copy, the rename and the
 * saving of the path all happen later in OkHttp's callback on a background thread.
 */
package com.lornelia.cloud.components.download;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the start screen's images into its cache folder in the background. The path of the
 * last image saved is kept (KEY_STARTER_IMAGE_PATH), where the splash looks for its picture.
 */
public final class ImageDownloader {
    public static final String KEY_STARTER_IMAGE_PATH = "KEY_STARTER_IMAGE_PATH";
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final ImageDownloader INSTANCE = new ImageDownloader();

    /** The folder images are saved to; set by init. */
    public String cacheDir;
    private final OkHttpClient client = new OkHttpClient();

    private ImageDownloader() {
    }

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        File dir = new File(context.getFilesDir(), "starter");
        // The result of mkdirs is ignored, so a folder that already exists is fine.
        dir.mkdirs();
        cacheDir = dir.getAbsolutePath();
    }

    /** Fetches url and saves it as dir/fileName (replacing a former copy only once complete). */
    public void download(String url, String dir, final String fileName) {
        // An empty url or dir returns before any request is made, so nothing is logged or saved.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            return;
        }
        final File target = new File(dir, fileName);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GSLog.warning("image download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    // Non-2xx or bodiless responses only log the status code and leave any
                    // existing file untouched.
                    if (!response.isSuccessful() || body == null) {
                        GSLog.warning("image download failed: " + response.code());
                        return;
                    }
                    // Bytes go to a sibling ".part" file first, e.g. dir/splash.png.part for
                    // dir/splash.png, so the target never holds a half-written image.
                    File part = new File(target.getPath() + ".part");
                    target.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // If the first rename fails, the old target is deleted and the rename retried;
                    // the path is stored only when one of the renames succeeds.
                    if (part.renameTo(target) || (target.delete() && part.renameTo(target))) {
                        SPController.getInstance().setStringValue(KEY_STARTER_IMAGE_PATH, target.getAbsolutePath());
                    }
                }
            }
        });
    }
}
