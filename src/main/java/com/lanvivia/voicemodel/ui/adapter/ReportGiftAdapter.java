/*
 * Lists gift records. Each row shows the gift icon, the gift name with its price, the sender's or
 * receiver's name depending on role, and the formatted creation time.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;

public class ReportGiftAdapter extends BaseAdapter<GiftModel.Data> {

    /**
     * Fixed for the adapter's lifetime by the constructor.
     */
    private int role;//0：显示赠送人，其他：显示接收人

    public ReportGiftAdapter(int role) {
        super(R.layout.item_receive_gift);
        this.role = role;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftModel.Data item) {
        super.convert(helper, item);
        ImageView iv_gift_icon = helper.getView(R.id.iv_gift_icon);
        GlideUtil.loadImage(context, item.getImg_url(), iv_gift_icon);
        // A crystal value of 0 shows "免费" in brackets. Any other value shows the amount followed
        // by "水晶", so 10 gives "(10水晶)".
        helper.setText(R.id.tv_gift_name, item.getName() + "(" + (item.getCrystal() == 0 ? "免费" : item.getCrystal() + "水晶") + ")");
        // Role 0 reads getSender(); every other role reads getRewarder().
        helper.setText(R.id.tv_user_name, role == 0 ? ("赠送人：" + item.getSender().getRealname()) : ("接收人：" + item.getRewarder().getRealname()));
        helper.setText(R.id.tv_time, TimeUtils.dateToStampMdHm(item.getCreated_at()));
    }
}
