/*
 * Binds fan-group member rows: avatar, name, intimacy value in a compact 万 form, the group name
 * given at construction, a level icon and a head frame. Avatar taps are registered as child
 * clicks, so they reach the adapter's item-child-click listener instead of the row click.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

import java.util.List;

/**
 * 粉丝团成员
 */
public class FansGroupMemberAdapter extends BaseAdapter<UserBean> {
    private String groupName;


    public FansGroupMemberAdapter(@Nullable List<UserBean> data, String name) {
        super(R.layout.item_fans_group_member, data);
        this.groupName = name;

    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void convert(BaseViewHolder helper, UserBean item) {
        super.convert(helper, item);
        helper.addOnClickListener(R.id.iv_head);
        GlideUtil.loadImage(context, item.getAvatar(), helper.getView(R.id.iv_head), null, 40, 40);
        int intimacy = item.getIntimacy();
        String intimacyStr;
        // Values of 10000 and above are shown in units of 万 with one rounded decimal: 12345 gives
        // "1.2万" and 15680 gives "1.6万", while 9999 stays "9999". String.format uses the default
        // locale here, so some locales print a comma as the decimal mark.
        if (intimacy >= 10000) {
            intimacyStr = String.format("%.1f万", intimacy / 10000.0);
        } else {
            intimacyStr = String.valueOf(intimacy);
        }
        // The level comes straight from the member's data, not from the intimacy value.
        int level = item.getLevel();
        helper.setText(R.id.tv_name, item.getRealName())
                .setText(R.id.tv_value, intimacyStr + " 亲密值")
                .setText(R.id.tv_fan_name, groupName)
                .setImageResource(R.id.iv_level, FansAnimManager.getLevelIcon(level));

        // The frame value is passed together with both the static and the SVGA frame views, so
        // this adapter sets neither view itself.
        String avatar = item.getHeader_frame(); //头像框
        Utils.showHeadWear(helper.getView(R.id.iv_head_wear), (FixSvgaImageView) helper.getView(R.id.svg_wear),avatar, 56);


    }

}
