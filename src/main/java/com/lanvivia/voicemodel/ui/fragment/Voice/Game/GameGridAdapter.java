/*
 * Binds each game room to a grid cell. The cover loads asynchronously through GlideUtil from the
 * room's logo, and the room name, game name and heat are set as text.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.Game;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.utils.GlideUtil;

/**
 * Game rooms two to a row: cover, room name, the game and its heat.
 */
public class GameGridAdapter extends BaseQuickAdapter<EntertainModel.Room, BaseViewHolder> {

    public GameGridAdapter() {
        super(R.layout.item_game_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntertainModel.Room item) {
        GlideUtil.loadImage(mContext, item.getLogo(), helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_room_name, item.getRoom_name());
        helper.setText(R.id.tv_game_name, item.getGame_name());
        // The heat is turned into a string first, because an int passed to setText would be looked
        // up as a string resource id.
        helper.setText(R.id.tv_hot, String.valueOf(item.getHotValue()));
    }
}
