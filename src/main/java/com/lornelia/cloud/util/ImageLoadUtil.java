package com.lornelia.cloud.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a picture as a bitmap into a target (for sharing it).
 */
public final class ImageLoadUtil {

    private ImageLoadUtil() {
    }

    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        if (context == null || target == null) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(target);
    }
}
