/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware, not served): gives a
 * CommonNavigator its titles and indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /**
     * @return a View implementing IPagerTitleView for the title at index
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * @return a View implementing IPagerIndicator, or null for none
     */
    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Rebuilds the titles.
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
