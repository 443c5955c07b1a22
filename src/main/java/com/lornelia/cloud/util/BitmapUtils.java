package com.lornelia.cloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lornelia.base.components.AppInfo;

/**
 * Share thumbnails: an image drawn over a solid background, so that its transparent parts don't
 * turn black in a JPEG.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap fillBackground(int color, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return com.lornelia.cloud.extensions.BitmapUtils.applyColorOverlay(
                bitmap.getConfig() == null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : bitmap, color);
    }

    /** The drawable resource resId decoded and drawn over color. */
    public static Bitmap fillBackground(int color, int resId) {
        return fillBackground(color, BitmapFactory.decodeResource(AppInfo.getContext().getResources(), resId));
    }
}
