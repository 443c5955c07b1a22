package com.lornelia.cloud.core.base;

import android.content.Context;

import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

/**
 * The layout and the binding of one view type of a MultiTypeAdapter.
 */
public interface ItemProvider<T> {
    int layout();

    void convert(Context context, BaseViewHolder2 helper, T item);
}
