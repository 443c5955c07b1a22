package com.lornelia.cloud.app.home.module;

import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

/**
 * The screenshots of a game on its detail screen, one picture per item.
 */
public class PictureAdapter extends BaseQuickAdapter2<String, BaseViewHolder2> {

    public PictureAdapter() {
        super(R.layout.item_game_picture);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, String item) {
        ImageLoader.loadImage(mContext, (ImageView) helper.getView(R.id.iv_picture), item);
    }
}
