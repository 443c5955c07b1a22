package com.lornelia.dlbaselib.adapter.util;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

/**
 * Picks the view type of each item and the layout of each view type for an adapter that has one.
 */
public abstract class MultiTypeDelegate<T> {

    private static final int TYPE_NOT_FOUND = -404;
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(T t) {
        return getItemType(t);
    }

    public final int getLayoutId(int viewType) {
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
