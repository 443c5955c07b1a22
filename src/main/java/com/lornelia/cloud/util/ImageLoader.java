/*
 * Wraps Glide loads behind null checks on the context, fragment or view, so a call without them
 * does nothing. The overloads take a URL, resource id, file or Drawable, load it into a view,
 * target or callback, and may apply options such as circle crop, rounded corners, a fixed size or
 * blur.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads the app's images (URLs, files, resources) into views and bitmaps through Glide.
 */
public final class ImageLoader {

    /** Gets a loaded bitmap. */
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private ImageLoader() {
    }

    /**
     * A Drawable needs Glide's load(Drawable) overload. Every other model goes through
     * load(Object), which picks the loader from its type.
     */
    private static RequestBuilder<Drawable> request(RequestBuilder<Drawable> builder, Object model) {
        return model instanceof Drawable ? builder.load((Drawable) model) : builder.load(model);
    }

    /** model is a URL, file, resource id or Drawable. */
    public static void load(Context context, Object model, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        request(Glide.with(context).asDrawable(), model).into(view);
    }

    /**
     * A fragment with no context, such as a detached one, is skipped.
     */
    public static void load(Fragment fragment, String url, ImageView view) {
        if (fragment == null || fragment.getContext() == null || view == null) {
            return;
        }
        Glide.with(fragment).load(url).into(view);
    }

    /**
     * A null options value loads with Glide's defaults.
     */
    public static void load(Context context, String url, ImageView view, @Nullable RequestOptions options) {
        if (context == null || view == null) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.into(view);
    }

    public static void load(Context context, String url, Target<Drawable> target) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(url).into(target);
    }

    /**
     * These wrappers only reorder arguments into the load overloads.
     */
    public static void loadImage(Context context, ImageView view, String url) {
        load(context, url, view);
    }

    public static void loadImage(Fragment fragment, ImageView view, String url) {
        load(fragment, url, view);
    }

    public static void loadResource(Context context, ImageView view, int resId) {
        // The int is boxed and goes through load(Object), which Glide treats as a resource id.
        load(context, resId, view);
    }

    public static void loadResource(Fragment fragment, ImageView view, int resId) {
        if (fragment == null || fragment.getContext() == null || view == null) {
            return;
        }
        Glide.with(fragment).load(resId).into(view);
    }

    public static void loadWithListener(Fragment fragment, String url, ImageView view,
                                        @Nullable RequestListener<Drawable> listener) {
        if (fragment == null || fragment.getContext() == null || view == null) {
            return;
        }
        Glide.with(fragment).load(url).listener(listener).into(view);
    }

    public static void loadCircleImage(Context context, String url, ImageView view,
                                       @Nullable RequestListener<Drawable> listener) {
        if (context == null || view == null) {
            return;
        }
        // The listener may be null, and the image is cropped to a circle.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).listener(listener).into(view);
    }

    /** A width x height image with rounded corners of radius pixels. */
    public static void loadCorner(Context context, ImageView view, String url, int width, int height, int radius) {
        if (context == null || view == null) {
            return;
        }
        // The image is resized to width x height before rounding. The radius is raised to at least
        // 1, so a radius of 0 becomes 1.
        Glide.with(context).load(url)
                .apply(new RequestOptions().override(width, height).transform(new RoundedCorners(Math.max(1, radius))))
                .into(view);
    }

    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        if (context == null) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static void loadBitmap(Context context, String url, Callback callback) {
        // The cast on null selects the options overload rather than this one.
        loadBitmap(context, url, (RequestOptions) null, callback);
    }

    /** The bitmap with its corners rounded by radiusDp. */
    public static void loadBitmap(Context context, String url, float radiusDp, Callback callback) {
        if (context == null) {
            return;
        }
        // Converts dp to pixels with the screen density. For example, 8 dp at density 2.0 gives 16
        // px, while 0.2 dp at density 1.0 rounds to 0 and is raised to 1.
        int radius = Math.max(1, Math.round(radiusDp * context.getResources().getDisplayMetrics().density));
        loadBitmap(context, url, new RequestOptions().transform(new RoundedCorners(radius)), callback);
    }

    public static void loadBitmap(Context context, String url, @Nullable RequestOptions options, final Callback callback) {
        if (context == null) {
            return;
        }
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        // The callback runs only when the bitmap is ready, and no callback is made when the load
        // fails.
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onBitmapLoaded(resource);
                }
            }
        });
    }

    /** The bitmap blurred with the given radius. */
    public static void loadBlur(final Context context, String url, final float radius, final Callback callback) {
        // Blurs the loaded bitmap at its own width and height. The callback is invoked without a
        // null check.
        loadBitmap(context, url, (RequestOptions) null, bitmap -> callback.onBitmapLoaded(
                BlurUtils.INSTANCE.blur(context, bitmap, radius, bitmap.getWidth(), bitmap.getHeight())));
    }

    /** Fetches the image into Glide's cache; Integer.MIN_VALUE keeps its own size. */
    public static void preload(Context context, String url, int width, int height) {
        if (context == null) {
            return;
        }
        // The image is fetched into the cache at width x height without being shown.
        Glide.with(context).load(url).preload(width, height);
    }
}
