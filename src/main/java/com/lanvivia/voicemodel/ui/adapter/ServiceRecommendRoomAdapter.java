/*
 * Binds recommended-user rows with an avatar, a name, a reason text, an avatar frame and a
 * right-hand button. Every read of the user is null-guarded, so a row without a user still binds
 * with empty values. A non-null attention_user puts the button into the live style; otherwise the
 * button reflects the follow flag. Taps on the button are reported through the adapter's
 * child-click callback.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

/**
 * 好友推荐
 */

public class ServiceRecommendRoomAdapter extends BaseAdapter<HomeAttentionModel.HomeAttention> {

    public ServiceRecommendRoomAdapter() {
        super(R.layout.item_service_info_recomemt_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeAttentionModel.HomeAttention item) {
        super.convert(helper, item);
        GlideUtil.loadImageWthRes(context,
                item.getUser() == null ? null : item.getUser().getAvatar(),
                (ImageView) helper.getView(R.id.iv_head),
                null,
                ScreenUtil.dp2px(40f),
                0,
                R.mipmap.voice_default_3);
        // A null user passes null to setText, which leaves the name view blank.
        helper.setText(R.id.tv_name, item.getUser() == null ? null : item.getUser().getRealName())
                .setText(R.id.tv_reason, item.getReason());
        FollowModel.DataBean.AttentionUserBean attention_user = item.getAttention_user();
        //处理 关注 的按钮样式逻辑

        TextView tvRight = helper.getView(R.id.tv_right_button);
        //当直播的时候 attention_user 不空
        if (attention_user != null) {
            //直播中
            tvRight.setBackgroundResource(R.drawable.tab_follow);
            tvRight.setText("直播中");
            tvRight.setTextColor(Color.WHITE);
        } else {
            // When the user is null and the row is not live, the button's text and style are not
            // set, so they stay as the recycled view had them.
            if (item.getUser() != null) {
                boolean follow = item.isFollow();
                String btnlText = follow ? "已关注" : "关注";
                tvRight.setText(btnlText);
                // A followed user gets grey text with a light stroke; an unfollowed user gets blue
                // text with a blue stroke.
                if (follow) {
                    tvRight.setTextColor(context.getResources().getColor(R.color.cl_c4c4c4));
                    tvRight.setBackgroundResource(R.drawable.stroke_e3e3e3_w1_r22);
                } else {
                    tvRight.setTextColor(context.getResources().getColor(R.color.cl_3781ff));
                    tvRight.setBackgroundResource(R.drawable.shape_stroke_3781ff_w1_r20);
                }
            }
        }
        helper.addOnClickListener(R.id.tv_right_button);
        // A null frame is passed straight to showHeadWear along with the size 56.
        String avatarBox = item.getUser() == null ? null : item.getUser().getHeader_frame();
        ImageView ivHeadWear = helper.getView(R.id.iv_head_wear);
        FixSvgaImageView svgSvg = helper.getView(R.id.svg_wear);
        Utils.showHeadWear(ivHeadWear,svgSvg,avatarBox,56);
    }
}
