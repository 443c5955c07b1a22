/*
 * Binds each SelectGameThemeBean to an item_wiget_game_theme row and uses the bean's getUri value
 * as a drawable resource id for the picture.
 */
package com.lornelia.cloud.wiget.adapter;

import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SelectGameThemeBean;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.util.List;

/**
 * The share themes in a row: each theme's picture, the selected one framed.
 */
public class GameThemeAdapter extends BaseQuickAdapter2<SelectGameThemeBean, BaseViewHolder2> {

    public GameThemeAdapter(List<SelectGameThemeBean> data) {
        super(R.layout.item_wiget_game_theme, data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, SelectGameThemeBean item) {
        ImageView image = helper.getView(R.id.iv_theme);
        image.setImageResource(item.getUri());
        // The frame is the background colour behind the picture; setting it on every bind keeps a
        // reused row from keeping a stale frame.
        image.setBackgroundResource(item.isSelect() ? R.color.cl_3781ff : R.color.transparent);
    }
}
