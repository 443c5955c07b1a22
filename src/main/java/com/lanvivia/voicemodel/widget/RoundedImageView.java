package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-corner ImageView of the room list headers (rank avatars, game icons).
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
