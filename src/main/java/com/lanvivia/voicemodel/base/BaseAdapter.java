package com.lanvivia.voicemodel.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * List adapter of the voice module: one item layout, rows bound in convert.
 */
public class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /** The list's context, known once the first row is made. */
    protected Context context;

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        int position = helper.getAdapterPosition();
        convert(helper, item, position < 0 ? getData().indexOf(item) : position - getHeaderLayoutCount());
    }

    /** The row's binding for adapters that need the item's position in the data. */
    protected void convert(@NonNull BaseViewHolder helper, T item, int position) {
    }
}
