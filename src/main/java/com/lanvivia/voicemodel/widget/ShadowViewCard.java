/*
 * Gives a FrameLayout a white background with 8dp rounded corners and a 4dp elevation. The shadow
 * follows the rounded outline of that background.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * White card with rounded corners that casts a shadow (elevation) around its content.
 */
public class ShadowViewCard extends FrameLayout {

    public ShadowViewCard(Context context) {
        this(context, null);
    }

    public ShadowViewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        setBackground(bg);
        // ViewCompat applies elevation only on platform levels that support it.
        ViewCompat.setElevation(this, 4 * dp);
    }
}
