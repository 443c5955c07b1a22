/*
 * Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware, not served): the mark under
 * the selected title; a View laid over the whole title row.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * @param titleBounds each title's bounds in the title row, in title order
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
