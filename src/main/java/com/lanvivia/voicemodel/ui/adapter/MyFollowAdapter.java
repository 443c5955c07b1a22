/*
 * Binds each HomeAttention entry to a follow card with the user's name, an optional reason line,
 * the avatar and the head-wear frame. A status badge takes one of three styles. When the entry
 * carries an attention user, the badge shows a mic flag and a status label. When the entry is the
 * signed-in user, the badge is empty. Otherwise it shows the follow state. An item decoration set
 * up on attach gives the first card a wider left offset than the rest.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

public class MyFollowAdapter extends BaseAdapter<HomeAttentionModel.HomeAttention> {

    public MyFollowAdapter() {
        super(R.layout.item_voice_tab_my_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeAttentionModel.HomeAttention model) {
        super.convert(helper, model);
        TextView tv = helper.getView(R.id.tv_game_name);
        tv.setText(model.getUser().getRealName());
        final TextView tvReason = helper.getView(R.id.tv_reason);
        String reasons = model.getReason();
        // INVISIBLE rather than GONE keeps the reason line's space, so cards with and without a
        // reason keep the same height.
        if (TextUtils.isEmpty(reasons)) {
            tvReason.setVisibility(View.INVISIBLE);
        } else {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reasons);
        }

        final ImageView ivAvatar = helper.getView(R.id.iv_head);
        // The avatar is requested at 48dp, with a background drawable and a default image passed
        // alongside it.
        GlideUtil.loadImageWthRes(context, model.getUser().getAvatar(), ivAvatar, null, ScreenUtil.dp2px(48f),
                R.drawable.bg_home_follow, R.mipmap.voice_default_3);
        TextView tvMic = helper.getView(R.id.tv_mic);
        boolean isFollow = model.isFollow();

        final View llState = helper.getView(R.id.ll_state);
        final View ivMicFlag = helper.getView(R.id.iv_mic_flag);
        FollowModel.DataBean.AttentionUserBean followModel = model.getAttention_user();
        // An attention user takes priority over the follow state. Status 1 picks the first label,
        // and any other status picks the second.
        if (followModel != null) {
            ivMicFlag.setVisibility(View.VISIBLE);
            llState.setBackgroundResource(R.drawable.tab_follow);
            tvMic.setText(followModel.getStatus() == 1 ? "直播中" : "在麦上");
            tvMic.setTextColor(Color.WHITE);

        } else if (model.getUser() != null) {
            ivMicFlag.setVisibility(View.GONE);
            String uid = model.getUser().getUid();
            // 如果是当前用户屏蔽关注
            boolean isMe = TextUtils.equals(uid, App.getUid());
            if (isMe) {
                tvMic.setText("");
                // A resource id of 0 removes the badge background completely.
                llState.setBackgroundResource(0);
            } else {
                tvMic.setText(isFollow ? "已关注" : "关注");
                // A followed user gets grey text with a grey outline, while an unfollowed one gets
                // blue text with a blue outline.
                if (isFollow) {
                    tvMic.setTextColor(context.getResources().getColor(R.color.cl_c4c4c4));
                    llState.setBackgroundResource(R.drawable.stroke_e3e3e3_w1_r22);
                } else {
                    tvMic.setTextColor(context.getResources().getColor(R.color.cl_3781ff));
                    llState.setBackgroundResource(R.drawable.shape_stroke_3781ff_w1_r20);
                }
            }
        }
        ImageView header = helper.getView(R.id.iv_head_wear);
        String wear = model.getUser().getHeader_frame();
        // The frame is shown over the avatar, with 68 passed as the size argument.
        Utils.showHeadWear(header, wear, 68);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                // The card at adapter position 0 gets a 12dp left offset, and every later card
                // gets 8dp.
                if (position != 0) {
                    outRect.left = ScreenUtil.dp2px(8);
                } else outRect.left = ScreenUtil.dp2px(12);
            }
        });
    }
}
