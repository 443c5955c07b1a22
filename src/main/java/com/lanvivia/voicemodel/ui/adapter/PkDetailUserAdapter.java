/*
 * Binds seat entries of a PK detail view into layout_pk_detail_user rows. Each row shows an avatar
 * with a head-wear frame, a crystal total, a label and a mute icon. Seat state decides the label
 * and avatar. A locked seat or a seat without a user gets a fixed icon and a seat-number label. An
 * occupied seat shows the user's name over the loaded avatar.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

/**
 * <pre>
 *     Des  : PK 详情中的麦位用户列表
 * </pre>
 */
public class PkDetailUserAdapter extends BaseAdapter<SeatBean> {
    public PkDetailUserAdapter() {
        super(R.layout.layout_pk_detail_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeatBean item) {
        super.convert(helper, item);
        ImageView iv_head = helper.getView(R.id.iv_head);
        // The image view's current drawable is passed along with the URL. An empty avatar clears
        // the image so a recycled row shows no earlier face.
        if (!TextUtils.isEmpty(item.getUserAvatar())) {
            GlideUtil.loadImageUrl(context, item.getUserAvatar()
                    , iv_head
                    , iv_head.getDrawable(), ScreenUtil.dp2px(40.0F));
        } else {
            iv_head.setImageDrawable(null);
        }
        ImageView iv_head_wear = helper.getView(R.id.iv_head_wear);
        FixSvgaImageView v = helper.getView(R.id.svg_wear);
        //显示头像挂件
        Utils.showHeadWear(iv_head_wear, v, item.getHeader_frame(), 56);

        TextView tv_name = helper.getView(R.id.tv_crystal);
        // An empty crystal value is shown as "0"; any other value is formatted by
        // Utils.crystalConvert.
        if (TextUtils.isEmpty(item.getPkCrystal())) {
            tv_name.setText("0");
        } else {
            tv_name.setText(Utils.crystalConvert(item.getPkCrystal()));
        }

        TextView tv_user = helper.getView(R.id.tv_name);
        // The lock is checked first, so a locked seat shows the lock icon even if it holds a user.
        // These setImageResource calls replace any avatar set above. The label is the seat index
        // followed by "号麦".
        if (item.getLock() == 1) {//锁麦
            iv_head.setImageResource(R.mipmap.room_icon_lock);
            tv_user.setText(item.getSeatIndex() + "号麦");
        } else if (TextUtils.isEmpty(item.getUserId())) {//空
            iv_head.setImageResource(R.mipmap.room_icon_chair);
            tv_user.setText(item.getSeatIndex() + "号麦");
        } else {
            tv_user.setText(item.getUserName());
        }
        ImageView iv_mute = helper.getView(R.id.iv_mute);
        // Only mute == 1 shows the icon. Both branches set visibility because rows are recycled.
        if (item.getMute() == 1) {
            iv_mute.setVisibility(View.VISIBLE);
        } else {
            iv_mute.setVisibility(View.GONE);
        }
    }
}
