/*
 * Eager singleton whose methods forward one image source to Glide for one ImageView, and a null
 * view is silently ignored. The URL, drawable and GIF variants differ only in what Glide is told
 * to load.
 */
package com.lornelia.gamestream.core.loader;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载，交给 Glide
 */
public class DLImageLoader {
    private static final DLImageLoader INSTANCE = new DLImageLoader();

    public static DLImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(ImageView imageView, String url) {
        if (imageView != null) {
            // Glide.with(view) ties the request to the view's lifecycle, and into replaces any
            // request the view already had.
            Glide.with(imageView).load(url).into(imageView);
        }
    }

    public void displayImage(ImageView imageView, @DrawableRes int resId) {
        if (imageView != null) {
            Glide.with(imageView).load(resId).into(imageView);
        }
    }

    public void displayGif(ImageView imageView, @DrawableRes int resId) {
        if (imageView != null) {
            Glide.with(imageView).asGif().load(resId).into(imageView);
        }
    }
}
