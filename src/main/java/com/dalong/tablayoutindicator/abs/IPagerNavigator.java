package com.dalong.tablayoutindicator.abs;

/**
 * What a {@link com.dalong.tablayoutindicator.MagicIndicator} shows; it is told how the pager moves.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
