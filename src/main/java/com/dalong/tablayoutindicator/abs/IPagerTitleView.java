package com.dalong.tablayoutindicator.abs;

/**
 * One tab's title; a View.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
