/*
 * Adapter that binds each row through an ItemProvider chosen by the row's view type, with helpers
 * for paged data and a spacer footer. registerItemProvider stores the provider and registers its
 * layout with the multi-type delegate; convert later looks it up by the holder's view type.
 */
package com.lornelia.cloud.core.base;

import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiTypeAdapter<T> extends BaseQuickAdapter2<T, BaseViewHolder2> {

    protected SparseArray<ItemProvider<T>> itemProviders = new SparseArray<>();

    public MultiTypeAdapter() {
        super(null);
    }

    public void removeLastItem() {
        // Removes index size-1, so the list must not be empty.
        remove(mData.size() - 1);
    }

    /**
     * 外部设置list数据工具方法
     *
     * @param list     数据list
     * @param pageType 分页，1.为下拉刷新、0为上拉加载更多
     */
    public void setData(List<T> list, int pageType) {
        // pageType 1 replaces the list with a fresh first page; 0, or any other value, appends.
        if (pageType == 1) {
            setNewData(list);
        } else {
            addData(list);
        }
    }

    public MultiTypeAdapter(List<T> dataManager) {
        super(dataManager);
    }

    public MultiTypeAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<T>());
    }

    public MultiTypeAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public void registerItemProvider(int viewType, ItemProvider<T> itemProvider) {
        // With no multi-type delegate the provider is silently dropped.
        if (getMultiTypeDelegate() == null) {
            return;
        }
        itemProviders.append(viewType, itemProvider);
        getMultiTypeDelegate().registerItemType(viewType, itemProvider.layout());
    }

    public void addFooterSpace(int space) {
        // The adapter must be bound to a RecyclerView first, for its context.
        View view = new View(getRecyclerView().getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space);
        view.setLayoutParams(layoutParams);
        addFooterView(view);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, T item) {
        // A view type without a provider leaves the row unbound.
        if (itemProviders.indexOfKey(helper.getItemViewType()) >= 0) {
            itemProviders.get(helper.getItemViewType()).convert(mContext, helper, item);
        }
    }
}
