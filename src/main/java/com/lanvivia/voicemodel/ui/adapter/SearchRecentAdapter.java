/*
 * Lists recent rooms with the owner's avatar, the owner's name and one action button. The button's
 * look depends on whether the room is live (status 1) and whether the owner is already followed.
 * Each bind attaches a new listener holding that row's item and position. Tapping a live room logs
 * it through OnLayUtils and then enters it, or shows the in-room dialog when the user is already
 * inside. Tapping an offline, unfollowed owner sends a follow request through the API; on success
 * the item is flagged and only that row is redrawn.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * 近期交友列表适配器
 */

public class SearchRecentAdapter extends BaseAdapter<RecommendRoomModel.RoomInfo> {

    public SearchRecentAdapter() {
        super(R.layout.item_search_recent);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendRoomModel.RoomInfo item, int position) {
        super.convert(holder, item, position);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        GlideUtil.loadImage(context, item.getUser().getAvatar(), ivIcon, R.mipmap.voice_default_3, null);
        holder.setText(R.id.tv_name, item.getUser().getRealName());
        TextView tvState = holder.getView(R.id.tv_state);
        // Live status wins over follow state, so a live room shows the live style even when its
        // owner is already followed.
        if (item.getStatus() == 1) {
            tvState.setText("直播中");
            tvState.setTextColor(context.getResources().getColor(R.color.white));
            tvState.setBackgroundResource(R.drawable.solid_2c95ff_r22);
        } else {
            if (item.isIs_fans()) {
                tvState.setText("已关注");
                tvState.setTextColor(context.getResources().getColor(R.color.cl_c4c4c4));
                tvState.setBackgroundResource(R.drawable.stroke_e3e3e3_w1_r22);
            } else {
                tvState.setText("关注");
                tvState.setTextColor(context.getResources().getColor(R.color.cl_3781ff));
                tvState.setBackgroundResource(R.drawable.solid_3781ff_r22);
            }
        }
        // The listener is replaced on every bind so it always refers to the item now shown in this
        // row.
        tvState.setOnClickListener(new RecentAttentionClickListener(item, position));
    }

    /**
     * Captures the item and the adapter position at bind time. The position is used later to
     * redraw just this row after a follow succeeds.
     */
    private class RecentAttentionClickListener implements View.OnClickListener {

        private final RecommendRoomModel.RoomInfo info;
        private final int position;

        public RecentAttentionClickListener(RecommendRoomModel.RoomInfo info, int position) {
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (info.getStatus() == 1) {
                if (info.getGame() != null) {
                    OnLayUtils.onLayRoomList(info.getGame().getProductcode(),
                            info.getGame().getProductid(),
                            info.getId(), info.getRoom_name(),
                            7,
                            info.getRoom_type());
                } else {
                    // Without game info, the product code "0" and id 0 are logged, and the rest of
                    // the call stays the same.
                    OnLayUtils.onLayRoomList("0", 0, info.getId(),
                            info.getRoom_name(), 7, info.getRoom_type());
                }
                // Checking first avoids entering a room the user is already in; a dialog is shown
                // instead.
                if (RoomUtil.isInRoom(info.getId())) {

                    RoomUtil.showInRoomDialog(info.getId());
                } else {
                    RoomUtil.enterRoomWithId(info.getId(), false);
                }
            } else {
                // A tap on an already followed owner does nothing, so no second follow request is
                // sent.
                if (!info.isIs_fans()) {
                    ApiManager.getInstance().getApi(0)
                            .attention(info.getUser().getUid())
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new RecentAttentionSubscriber());
                }
            }
        }

        private class RecentAttentionSubscriber extends CommonSubscriber<DLApiResponse<Object>> {

            @Override
            public void onNext(DLApiResponse<Object> response) {
                // Only code 100 counts as success. Setting the flag and calling notifyItemChanged
                // makes convert run again for this row and draw the followed style. Any other code
                // shows the server's message.
                if (response.getCode() == 100) {
                    ToastUtil.show("关注成功");
                    info.setIs_fans(true);
                    SearchRecentAdapter.this.notifyItemChanged(position);
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
        }
    }

}
