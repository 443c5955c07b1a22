/*
 * Binds online room members to rows. Each row shows the avatar loaded at 40 by 40, the display
 * name, a fan badge, and an avatar frame drawn by Utils.showHeadWear at size 56. The fansName
 * given to the constructor is shared by every row, and avatar taps are reported through the
 * adapter's child-click callback.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

/**
 * 房间内在线用户详细信息
 */

public class RoomUserInfoAdapter extends BaseAdapter<UserBean> {
    /**
     * Set once at construction and never changed, so every badge shows the same group name.
     */
    private String fansName;

    public RoomUserInfoAdapter(String fansName) {
        super(R.layout.item_room_user_info);
        this.fansName = fansName;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        super.convert(helper, item);
        helper.addOnClickListener(R.id.iv_head);
        GlideUtil.loadImage(context, item.getAvatar(), helper.getView(R.id.iv_head), null, 40, 40);
        helper.setText(R.id.tv_name, item.getRealName());
        int level = item.getLevel();
        RelativeLayout rlFans = helper.getView(R.id.rl_fans);
        // The badge needs both fan-group membership and a level above zero. A level of 0 or a
        // non-member hides the whole fan block, so a recycled row never keeps an old badge.
        if (item.isFansGroup() && level > 0) {
            rlFans.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_fan_name, fansName)
                    .setImageResource(R.id.iv_level, FansAnimManager.getLevelIcon(level));
        } else {
            rlFans.setVisibility(View.GONE);
        }
        String avatarBox = item.getHeader_frame();
        ImageView ivHeadWear = helper.getView(R.id.iv_head_wear);
        FixSvgaImageView svgSvg = helper.getView(R.id.svg_wear);
        Utils.showHeadWear(ivHeadWear, svgSvg, avatarBox, 56);
        helper.addOnClickListener(R.id.iv_head);
    }
}
