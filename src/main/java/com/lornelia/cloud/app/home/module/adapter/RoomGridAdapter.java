/*
 * Binds each entry into a grid cell with the room name as title, the product name beneath it, and
 * a cover picture.
 */
package com.lornelia.cloud.app.home.module.adapter;

import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.HomeGameBean;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.util.List;

/**
 * Two-column grid of voice rooms recommended on the home feed: the room, its game and the anchor's cover.
 */
public class RoomGridAdapter extends BaseQuickAdapter2<HomeGameBean, BaseViewHolder2> {

    public RoomGridAdapter(List<HomeGameBean> data) {
        super(R.layout.item_home_room_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, HomeGameBean item) {
        helper.setText(R.id.tv_title, item.getRoom_name());
        helper.setText(R.id.tv_desc, item.getProduct_name());
        // Uses the recommended anchor's cover when an anchor is attached, otherwise the product
        // main image. This is the same rule as the room row list, so both layouts pick the same
        // picture for an entry.
        String cover = item.getRecommended_anchor() != null ? item.getRecommended_anchor().getCover() : item.getProduct_main_image();
        ImageLoader.loadImage(mContext, (ImageView) helper.getView(R.id.iv_picture), cover);
    }
}
