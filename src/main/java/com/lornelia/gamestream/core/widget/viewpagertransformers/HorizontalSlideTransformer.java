/*
 * Fades and shrinks pages by their distance from the centre: at position 0.5 a page gets scale
 * 0.95 and alpha 0.75. Pages beyond ±1 are made fully transparent, and horizontal translation is
 * reset to 0.
 */
package com.lornelia.gamestream.core.widget.viewpagertransformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 横向滑动切页：离开的页淡出并略微缩小，进入的页从旁边滑入。
 */
public class HorizontalSlideTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float offset = Math.abs(position);
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - offset);
        page.setAlpha(1 - offset * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(0f);
    }
}
