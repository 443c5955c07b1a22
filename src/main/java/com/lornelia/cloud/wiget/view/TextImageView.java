/*
 * Centres its text both ways over whatever background it is given; it adds nothing else to a text
 * view.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A label drawn over its background picture, its text centred on it.
 */
public class TextImageView extends AppCompatTextView {

    public TextImageView(Context context) {
        this(context, null);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gravity.CENTER covers both horizontal and vertical centring, so the text sits in the
        // middle of the picture.
        setGravity(Gravity.CENTER);
    }
}
