/*
 * Glide listener for a banner image. When the picture is ready it switches the view to FIT_XY and
 * returns false, so Glide still sets the picture on the view itself. On failure it also returns
 * false, which leaves Glide's usual error handling in place.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.Game;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Stretches a banner picture over its view once it has loaded; a failed load changes nothing.
 */
class ImageLoadCallback implements RequestListener {

    private final VoiceGameFragment fragment;
    private final ImageView view;

    ImageLoadCallback(VoiceGameFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // Returning true would tell Glide the resource was handled here, and the picture would not
        // be set on the view.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
