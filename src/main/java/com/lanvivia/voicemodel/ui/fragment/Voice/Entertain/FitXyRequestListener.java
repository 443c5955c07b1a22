/*
 * Glide listener that switches the target ImageView to FIT_XY scaling once an image has loaded,
 * and leaves Glide's own handling in place for both outcomes.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.Entertain;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class FitXyRequestListener implements RequestListener {

    private final VoiceEntertainFragment fragment;
    private final ImageView view;

    FitXyRequestListener(VoiceEntertainFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // Returning false lets Glide go on and set the resource on the target itself, so only the
        // scale type changes here.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // False keeps Glide's normal failure handling, such as an error drawable, and the scale
        // type is left untouched.
        return false;
    }
}
