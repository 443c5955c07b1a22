/*
 * Binds GameAccountInfo items into item_pop_game_fast_login rows for the fast-login popup and
 * marks one row as selected. Official accounts show a bundled icon and string instead of their own
 * icon and game name.
 */
package com.lornelia.cloud.app.serviceinfo.fastlogin;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * 快速登录页面的账号列表adapter
 */
public class GameAccountAdapter extends BaseQuickAdapter2<GameAccountInfo, BaseViewHolder2> {
    /**
     * Layout position of the highlighted row; -1 matches no row, so nothing is highlighted.
     */
    private int selectedPosition = -1;

    public GameAccountAdapter() {
        super(R.layout.item_pop_game_fast_login);
    }

    /**
     * Only stores the value and does not request a rebind, so rows show the new selection the next
     * time they are bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder2 helper, GameAccountInfo item) {
        FrameLayout layout = helper.getView(R.id.item_pop_game_root);
        ImageView view = helper.getView(R.id.item_pop_game_icon);
        // Official entries ignore the item's image and name and use local resources.
        if (item.isOffical()) {
            ImageLoader.loadResource(view.getContext(), view, R.mipmap.account_assistant_offical);
            helper.setText(R.id.item_pop_game_name, view.getContext().getString(R.string.account_assistant_offical));
        } else {
            ImageLoader.loadImage(view.getContext(), view, item.getImgicon());
            helper.setText(R.id.item_pop_game_name, item.getGamename());
        }

        // Every bind sets the selected state either way, so a recycled row never keeps a stale
        // highlight.
        layout.setSelected(helper.getLayoutPosition() == selectedPosition);
    }
}
