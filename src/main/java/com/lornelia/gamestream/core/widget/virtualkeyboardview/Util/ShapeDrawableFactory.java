package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded key backgrounds built from colour strings such as "#80000000".
 */
public class ShapeDrawableFactory {

    /**
     * @param strokeColor colour of the outline
     * @param startColor  top colour of the fill
     * @param endColor    bottom colour of the fill
     * @param strokeWidth outline width in px
     * @param radius      corner radius in px
     */
    public static GradientDrawable create(String strokeColor, String startColor, String endColor, int strokeWidth, int radius) {
        GradientDrawable drawable = create(strokeColor, startColor, endColor, strokeWidth);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Same, with a radius pair (x, y) per corner: top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable create(String strokeColor, String startColor, String endColor, int strokeWidth, float[] radii) {
        GradientDrawable drawable = create(strokeColor, startColor, endColor, strokeWidth);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    private static GradientDrawable create(String strokeColor, String startColor, String endColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        return drawable;
    }
}
