/*
 * Binds a ranked game list, showing a cover, name, description, a rank badge and up to four tag
 * chips. The badge depends only on the row's adapter position: the first three rows each get their
 * own badge image with no text, and every later row shares a fourth image and shows its 1-based
 * rank as text. Taps on the row and the play button are only registered through addOnClickListener
 * and are not handled here.
 */
package com.lornelia.cloud.app.home.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.GameRankBean;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.util.Iterator;
import java.util.List;

public class GameRankAdapter extends BaseQuickAdapter2<GameRankBean.GameInfo, BaseViewHolder2> {
    public GameRankAdapter(List<GameRankBean.GameInfo> data) {
        super(R.layout.item_game_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, GameRankBean.GameInfo item) {
        ImageLoader.loadImage(mContext, (ImageView) helper.getView(R.id.iv_cover), item.getMain_img());
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_desc, item.getDesc());
        // Position 0 is rank 1; the text is set to empty because a recycled row may still hold a
        // number from a lower rank.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.tv_rank).setBackgroundResource(R.mipmap.ic_rank_1);
            helper.setText(R.id.tv_rank, "");
        } else if (1 == helper.getAdapterPosition()) {
            helper.getView(R.id.tv_rank).setBackgroundResource(R.mipmap.ic_rank_2);
            helper.setText(R.id.tv_rank, "");
        } else if (2 == helper.getAdapterPosition()) {
            helper.getView(R.id.tv_rank).setBackgroundResource(R.mipmap.ic_rank_3);
            helper.setText(R.id.tv_rank, "");
        } else {
            helper.getView(R.id.tv_rank).setBackgroundResource(R.mipmap.ic_rank_4);
            // Adapter positions start at 0, so position 3 shows "4" and position 9 shows "10".
            helper.setText(R.id.tv_rank, String.valueOf(helper.getAdapterPosition() + 1));
        }
        LinearLayout parent = helper.getView(R.id.ll_tags);
        // Clears chips from the recycled row before adding this item's tags.
        parent.removeAllViews();
        if (item.getTags() != null && !item.getTags().isEmpty()) {
            Iterator<String> iterator = item.getTags().iterator();
            // at most 4 tags are shown
            for (int i = 0; i < 4 && iterator.hasNext(); i++) {
                // With six tags only the first four are inflated; an empty or null list adds none.
                String tag = iterator.next();
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_game_category_tag, parent, false);
                TextView tvTag = (TextView) view;
                tvTag.setText(tag);
                parent.addView(view);
            }
        }
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_play);
    }
}
