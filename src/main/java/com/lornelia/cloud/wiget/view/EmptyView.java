/*
 * Sets the end label on top of the base class: super.convert first picks which of the three parts
 * is visible, and then the stored text, if any, replaces what the end part says.
 */
package com.lornelia.cloud.wiget.view;

import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lornelia.dlbaselib.adapter.loadmore.LoadMoreView;

/**
 * The load-more row of a list; at the end of the data it shows the given text.
 */
public class EmptyView extends LoadMoreView {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void convert(BaseViewHolder2 holder) {
        super.convert(holder);
        // The text stays null until setText is called, so the layout's own end label is kept;
        // setText only stores the value, which shows on the next convert.
        if (text != null) {
            TextView end = holder.getView(getLoadEndViewId());
            end.setText(text);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dl_view_keyboard_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.llt_keyboard_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_keyboard_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        // Because this id is non-zero, isLoadEndMoreGone depends only on setLoadMoreEndGone.
        return R.id.tv_keyboard_load_end;
    }
}
