/*
 * Sends every loadImage overload through one builder that turns the optional placeholder, error
 * resource, corner radius and dp size into RequestOptions before loading. A null context or
 * destroyed activity skips the load. GIF and WebP loads build their own requests.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide. model is a URL or a resource id; placeholder a drawable shown while
 * loading; radius (px) rounds the corners when > 0; width/height (dp) resize when > 0.
 */
public class GlideUtil {

    private static boolean dead(Context context) {
        // isDestroyed is checked because Glide.with throws for a destroyed activity; any other
        // non-null context passes.
        return context == null || (context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed());
    }

    private static RequestBuilder<Drawable> build(Context context, Object model, Drawable placeholder, int errorRes,
                                                  int radius, int width, int height, RequestListener<Drawable> listener) {
        RequestOptions options = new RequestOptions();
        if (placeholder != null) options = options.placeholder(placeholder);
        // errorRes 0 means no error image, as 0 is not a valid resource id.
        if (errorRes != 0) options = options.error(errorRes);
        // E.g. radius 8 rounds each corner by 8 pixels of the loaded image, not by dp.
        if (radius > 0) options = options.transform(new RoundedCorners(radius));
        // Both sides must be positive; e.g. 40 x 40 dp is overridden to dp2px(40) pixels each way,
        // and a single positive side is ignored.
        if (width > 0 && height > 0) options = options.override(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
        RequestBuilder<Drawable> b = Glide.with(context).load(model).apply(options);
        // A null listener leaves the builder unchanged.
        return listener == null ? b : b.listener(listener);
    }

    private static void into(Context context, Object model, ImageView view, Drawable placeholder, int errorRes,
                             int radius, int width, int height, RequestListener<Drawable> listener) {
        // A null view loads nothing here; only the width/height overload below can load without a
        // view.
        if (dead(context) || view == null) return;
        build(context, model, placeholder, errorRes, radius, width, height, listener).into(view);
    }

    public static void loadImage(Context context, Object model, ImageView view) {
        into(context, model, view, null, 0, 0, 0, 0, null);
    }

    public static void loadImage(Context context, Object model, ImageView view, RequestListener<Drawable> listener) {
        into(context, model, view, null, 0, 0, 0, 0, listener);
    }

    public static void loadImage(Context context, Object model, ImageView view, Drawable placeholder, int radius) {
        into(context, model, view, placeholder, 0, radius, 0, 0, null);
    }

    public static void loadImage(Context context, Object model, ImageView view, int errorRes, RequestListener<Drawable> listener) {
        into(context, model, view, null, errorRes, 0, 0, 0, listener);
    }

    public static void loadImage(Context context, Object model, ImageView view, Drawable placeholder, int radius, RequestListener<Drawable> listener) {
        into(context, model, view, placeholder, 0, radius, 0, 0, listener);
    }

    /** Loads without a view when view is null: the listener gets the image. */
    public static void loadImage(Context context, Object model, ImageView view, int width, int height, RequestListener<Drawable> listener) {
        if (dead(context)) return;
        RequestBuilder<Drawable> b = build(context, model, null, 0, 0, width, height, listener);
        // With no view, preload fetches into Glide's cache and the listener still receives the
        // result or the failure.
        if (view != null) b.into(view);
        else b.preload();
    }

    public static void loadImage(Context context, Object model, ImageView view, Drawable placeholder, int width, int height) {
        into(context, model, view, placeholder, 0, 0, width, height, null);
    }

    public static void loadImage(Context context, Object model, ImageView view, Drawable placeholder, int errorRes, int radius, RequestListener<Drawable> listener) {
        into(context, model, view, placeholder, errorRes, radius, 0, 0, listener);
    }

    /**
     * Width and height come before errorRes here, unlike the overload above that takes errorRes
     * before radius.
     */
    public static void loadImage(Context context, Object model, ImageView view, Drawable placeholder, int width, int height, int errorRes) {
        into(context, model, view, placeholder, errorRes, 0, width, height, null);
    }

    public static void loadImageUrl(Context context, Object model, ImageView view, Drawable placeholder, int radius) {
        // Behaves the same as loadImage with a placeholder and radius.
        into(context, model, view, placeholder, 0, radius, 0, 0, null);
    }

    /** Rounded image with a background resource behind it and an error image. */
    public static void loadImageWthRes(Context context, Object model, ImageView view, Drawable placeholder, int radius, int bgRes, int errorRes) {
        // The background is set even when the load is then skipped for a dead context.
        if (view != null && bgRes != 0) view.setBackgroundResource(bgRes);
        into(context, model, view, placeholder, errorRes, radius, 0, 0, null);
    }

    public static void loadGif(Context context, Object model, ImageView view) {
        if (dead(context) || view == null) return;
        // asGif decodes GIF data only; when the source may be a still image, loadGifOrBitmap with
        // isGif false loads it instead.
        Glide.with(context).asGif().load(model).into(view);
    }

    /** A GIF when isGif, else a still image. */
    public static void loadGifOrBitmap(Context context, Object model, ImageView view, boolean isGif) {
        if (isGif) loadGif(context, model, view);
        else loadImage(context, model, view);
    }

    /** An animated WebP (or any image) played loop times (0: forever), in width x height dp when > 0. */
    public static void loadWebp(String url, ImageView view, RequestListener<Drawable> listener, boolean skipCache, int width, int height) {
        // The view's own context is checked and used, so none is passed in; skipCache true
        // bypasses only the memory cache, not the disk cache.
        if (view == null || dead(view.getContext())) return;
        RequestOptions options = new RequestOptions().skipMemoryCache(skipCache);
        if (width > 0 && height > 0) options = options.override(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
        // The listener is attached as given, even when null.
        Glide.with(view.getContext()).load(url).apply(options).listener(listener).into(view);
    }
}
