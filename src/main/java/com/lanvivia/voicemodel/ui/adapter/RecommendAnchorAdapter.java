package com.lanvivia.voicemodel.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.RecommendAnchor;

/**
 * The rooms recommended when a live room closes, a row of room names; a tap on one (ll_item)
 * goes to the adapter's child-click listener.
 */
public class RecommendAnchorAdapter extends BaseAdapter<RecommendAnchor> {

    public RecommendAnchorAdapter() {
        super(R.layout.item_recommend_anchor);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendAnchor item) {
        helper.setText(R.id.tv_room_name, item.getRoom_name());
        helper.addOnClickListener(R.id.ll_item);
    }
}
