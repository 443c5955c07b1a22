package com.dalong.tablayoutindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.dalong.tablayoutindicator.abs.IPagerIndicator;
import com.dalong.tablayoutindicator.abs.IPagerTitleView;

/**
 * Gives a {@link com.dalong.tablayoutindicator.buildins.commonnavigator.CommonNavigator} its tabs.
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /**
     * @return a View implementing IPagerTitleView for the tab at index
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * @return a View implementing IPagerIndicator, or null for none
     */
    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Rebuilds the tabs.
     */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
