package com.dalong.tablayoutindicator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected tab; a View laid over the whole tab row.
 */
public interface IPagerIndicator {

    /**
     * @param titleBounds each title's bounds in the tab row, in tab order
     */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
