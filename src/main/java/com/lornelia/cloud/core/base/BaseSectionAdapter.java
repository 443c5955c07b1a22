/*
 * Adapter over one list that mixes section headers and ordinary items. getDefItemViewType gives
 * SectionItem rows with isHeader set the SECTION_HEADER_VIEW type, onCreateDefViewHolder inflates
 * mSectionHeadResId for that type, and onBindViewHolder sends those rows to convertHeader while
 * every other row goes through the parent's binding.
 */
package com.lornelia.cloud.core.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lornelia.dlbaselib.adapter.entity.SectionItem;

import java.util.List;

/**
 * A list of sections: rows that are SectionItem headers use the head layout and convertHeader,
 * the other rows the item layout and convert.
 */
public abstract class BaseSectionAdapter<T> extends BaseQuickAdapter2<T, BaseViewHolder2> {
    /**
     * The view type shared by the three overrides; a row bound with it is cast to SectionItem.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;

    protected int mSectionHeadResId;

    public BaseSectionAdapter(@LayoutRes int layoutResId, @LayoutRes int sectionHeadResId, @Nullable List<T> data) {
        super(layoutResId, data);
        mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // Items that are not SectionItem, or are SectionItem with isHeader false, fall through to
        // the parent's type.
        if (item instanceof SectionItem && ((SectionItem) item).isHeader) {
            return SECTION_HEADER_VIEW;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    protected BaseViewHolder2 onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(parent, mSectionHeadResId);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            // Subtracting getHeaderLayoutCount() turns the adapter position into an index into the
            // data, skipping the adapter's own header views; header rows never reach super, so
            // convert does not see them.
            convertHeader(holder, (SectionItem) getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /** Binds a header row; by default the header rows show only their layout. */
    protected void convertHeader(BaseViewHolder2 helper, SectionItem item) {
    }
}
