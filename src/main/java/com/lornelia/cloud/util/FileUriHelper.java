package com.lornelia.cloud.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * A file's address for other apps: through the app's file provider from Android 7 on, else the
 * plain file address.
 */
public final class FileUriHelper {

    private FileUriHelper() {
    }

    public static Uri getUriForFile(File file, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
