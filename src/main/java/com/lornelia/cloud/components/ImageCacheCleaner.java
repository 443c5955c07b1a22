package com.lornelia.cloud.components;

import android.content.Context;

import java.io.File;

/**
 * Deletes the copies of picked images that the image picker left in the cache ("matisse" under
 * the cache folder), so that a new pick starts without the files of earlier ones.
 */
public final class ImageCacheCleaner {
    private static final String PICKER_DIR = "matisse";

    private ImageCacheCleaner() {
    }

    public static void clean(Context context) {
        File[] files = new File(context.getCacheDir(), PICKER_DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
