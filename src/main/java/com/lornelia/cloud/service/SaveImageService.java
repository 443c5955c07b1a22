/*
 * saveImage picks a file name, copyToPictures chooses how to write it by Android version, and copy
 * streams the bytes; the user then sees one toast for success or failure. From Android Q on, the
 * file goes into Pictures through a MediaStore insert. Before Q, it is written directly into the
 * public Pictures directory. A missing activity or source file returns without a toast.
 */
package com.lornelia.cloud.service;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lornelia.cloud.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a shown picture to the device's gallery: the image's cached file is copied into the
 * shared Pictures collection under the image's own file name.
 */
public final class SaveImageService {

    private SaveImageService() {
    }

    public static void saveImage(Uri image, File imageFile, FragmentActivity activity) {
        if (activity == null || imageFile == null || !imageFile.exists()) {
            return;
        }
        // The image's last path segment names the copy, falling back to the cached file's name. A
        // name without a dot gets ".jpg", so "photo" becomes "photo.jpg" while "a.png" stays as it
        // is.
        String name = image != null && image.getLastPathSegment() != null ? image.getLastPathSegment() : imageFile.getName();
        if (name.indexOf('.') < 0) {
            name = name + ".jpg";
        }
        boolean saved;
        try {
            saved = copyToPictures(activity.getApplicationContext(), imageFile, name);
        } catch (IOException e) {
            saved = false;
        }
        Toast.makeText(activity, saved ? R.string.image_saved : R.string.image_save_failed, Toast.LENGTH_SHORT).show();
    }

    private static boolean copyToPictures(Context context, File source, String name) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // insert returns null when the provider does not create the row, and that case is
            // reported as a failure.
            Uri target = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (target == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(target)) {
                return out != null && copy(source, out);
            }
        }
        // Before Q, an existing file with the same name is overwritten, because FileOutputStream
        // truncates it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            return copy(source, out);
        }
    }

    private static boolean copy(File source, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end; reaching the return means no write
            // threw.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }
}
