/*
 * Binds the left-hand category list of a two-pane picker, where each row shows a category tag and
 * the selected row gets a white background and a visible index marker while the others get a grey
 * one. selectedPosition is the only state: setSelectedPosition changes it without redrawing, while
 * a row click redraws the old and new rows and then reports the new position to the listener.
 */
package com.lornelia.cloud.app.home.game.adapter;

import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.GameCategoryBean;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import java.util.List;

public class GameCategoryLeftAdapter extends BaseQuickAdapter2<GameCategoryBean, BaseViewHolder2> {

    // 分类选择界面左侧列表适配器
    private CategorySelectListener categoryListener;
    /**
     * Starts at 0, so the first row looks selected before any click.
     */
    private int selectedPosition = 0;

    public GameCategoryLeftAdapter(List<GameCategoryBean> data) {
        super(R.layout.item_game_category_left, data);
    }

    /**
     * Only stores the position and notifies nothing, so rows keep their old look until the adapter
     * is refreshed.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void convert(final BaseViewHolder2 helper, GameCategoryBean item) {
        helper.setText(R.id.tv, item.getTag());
        helper.setGone(R.id.index, selectedPosition == helper.getAdapterPosition());
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setBackgroundColor(R.id.rl_root, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundColor(R.id.rl_root, mContext.getResources().getColor(R.color.cl_f4f6f8));
        }
        helper.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row returns early, so the listener is not called a
                // second time.
                if (selectedPosition == helper.getAdapterPosition()) {
                    return;
                }
                // The old row is notified while selectedPosition still holds its index, and the
                // new row after the update, so both redraw with the right style.
                notifyItemChanged(selectedPosition);
                selectedPosition = helper.getAdapterPosition();
                notifyItemChanged(selectedPosition);
                if (categoryListener != null) {
                    categoryListener.onCategorySelected(selectedPosition);
                }
            }
        });
    }

    public void setCategoryListener(CategorySelectListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public interface CategorySelectListener {
        void onCategorySelected(int selectedPosition);
    }
}
