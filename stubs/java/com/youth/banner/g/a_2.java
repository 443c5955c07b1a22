/*
 * Stand-in for the Banner library (com.youth.banner, not served), under the shrunk name its caller
 * uses: the image loader that makes each slide's view and loads its picture (ImageLoader).
 */
package com.youth.banner.g;

import android.content.Context;
import android.widget.ImageView;

public abstract class a_2 {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view of one slide; null lets Banner make a plain ImageView. */
    public ImageView createImageView(Context context) {
        return null;
    }
}
