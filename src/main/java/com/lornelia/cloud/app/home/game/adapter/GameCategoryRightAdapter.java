/*
 * Binds the right-hand game list of the category picker, showing a cover image, name, description
 * and up to three tag chips, each an inflated TextView. Taps on the whole row and on the play
 * button are only registered through addOnClickListener and are not handled in this class.
 */
package com.lornelia.cloud.app.home.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.GameCategoryBean;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.util.Iterator;
import java.util.List;

public class GameCategoryRightAdapter extends BaseQuickAdapter2<GameCategoryBean.GameInfo, BaseViewHolder2> {

    // 分类选择界面右侧列表适配器

    public GameCategoryRightAdapter(List<GameCategoryBean.GameInfo> data) {
        super(R.layout.item_game_category_right, data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, GameCategoryBean.GameInfo item) {
        ImageLoader.loadImage(mContext, (ImageView) helper.getView(R.id.iv_cover), item.getProduct_info_icon());
        helper.setText(R.id.tv_name, item.getProduct_info_name());
        helper.setText(R.id.tv_desc, item.getDesc());
        LinearLayout parent = helper.getView(R.id.ll_tags);
        // Rows are recycled, so tag views from the previous item are removed first; without this,
        // chips would pile up on each bind.
        parent.removeAllViews();
        if (item.getTags() != null && !item.getTags_arr().isEmpty()) {
            Iterator<String> iterator = item.getTags_arr().iterator();
            // at most 3 tags are shown
            for (int i = 0; i < 3 && iterator.hasNext(); i++) {
                // With five tags the loop stops once i reaches 3, leaving the first three; with
                // two tags hasNext ends it after two.
                String tag = iterator.next();
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_game_category_tag, parent, false);
                // The cast requires the tag layout's root view to be a TextView.
                TextView tvTag = (TextView) view;
                tvTag.setText(tag);
                parent.addView(view);
            }
        }
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_play);
    }
}
