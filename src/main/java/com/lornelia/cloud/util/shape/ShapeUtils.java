package com.lornelia.cloud.util.shape;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid shapes drawn in code, for backgrounds whose colour comes from the server.
 */
public final class ShapeUtils {

    private ShapeUtils() {
    }

    /**
     * A rectangle filled with color ("#rrggbb"), its corners rounded by the given radii (top left,
     * top right, bottom right, bottom left) and, for strokeWidth above 0, edged in the same colour.
     */
    public static GradientDrawable createRoundRect(String color, float topLeft, float topRight,
                                                   float bottomRight, float bottomLeft, float strokeWidth) {
        int fill;
        try {
            fill = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            fill = Color.WHITE;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fill);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        if (strokeWidth > 0) {
            drawable.setStroke(Math.round(strokeWidth), fill);
        }
        return drawable;
    }
}
