/*
 * Binds each avatar frame entry to a list cell, showing its name, image, worn marker, selection
 * highlight and a badge. The badge says whether the frame is locked, permanent or limited to a
 * number of days. While binding, it records the layout position of the worn entry. It also
 * registers the selection area as a clickable child view on the holder.
 */
package com.lornelia.cloud.frame.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.WearPicFrameBean;
import com.lornelia.cloud.core.base.MultiTypeAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lanvivia.voicemodel.utils.GlideUtil;

/**
 * 佩戴头像框适配
 */
public class WearFrameAdapter extends MultiTypeAdapter<WearPicFrameBean.PicFrame> {

    /**
     * Starts at -1 and is only written while an entry with is_used == 1 is bound. It is never
     * reset, so it holds the position of the last worn entry bound so far.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public WearFrameAdapter() {
        super(R.layout.item_picture_wear);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, WearPicFrameBean.PicFrame item) {
        super.convert(helper, item);
        RelativeLayout rlSelect = helper.getView(R.id.rl_select);
        ImageView ivPic = helper.getView(R.id.iv_cover);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvCycle = helper.getView(R.id.tv_cycle);

        tvName.setText(item.getHeader_frame_name());

        String url = item.getHeader_frame_img();
        // url must not be null. The last argument is true when the URL contains neither ".gif" nor
        // ".GIF" and false otherwise, so "a/frame.png" gives true and "a/frame.GIF" gives false.
        if (url.indexOf(".gif") == -1 && url.indexOf(".GIF") == -1) {
            GlideUtil.loadGifOrBitmap(mContext, url, ivPic, true);
        } else {
            GlideUtil.loadGifOrBitmap(mContext, url, ivPic, false);
        }

        if (item.getIs_used() == 1) {
            // 已佩戴
            selectedPosition = helper.getLayoutPosition();
            helper.getView(R.id.iv_worn).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_worn).setVisibility(View.GONE);
        }
        if (item.isSelect()) {
            rlSelect.setBackgroundResource(R.drawable.shape_20_3781ff_8);
        } else {
            rlSelect.setBackgroundResource(R.drawable.shape_f4f6f8_8);
        }

        // The order of checks matters: a locked entry shows "not unlocked" whatever its
        // time_limit. Among unlocked entries, 0 means permanent and any other value is shown in
        // days, so 7 shows "7天".
        if (item.getIs_have() == 0) {
            // 未解锁
            tvCycle.setText(R.string.not_unlocked);
            tvCycle.setTextColor(ContextCompat.getColor(mContext, R.color.cl_66));
            tvCycle.setBackgroundResource(R.drawable.shape_20_666666_r4);
        } else if (item.getTime_limit() == 0) {
            // 永久
            tvCycle.setText(R.string.tv_permanent);
            tvCycle.setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            tvCycle.setBackgroundResource(R.drawable.shape_20_3781ff_r4);
        } else {
            tvCycle.setText(item.getTime_limit() + "天");
            tvCycle.setTextColor(ContextCompat.getColor(mContext, R.color.cl_30ce89));
            tvCycle.setBackgroundResource(R.drawable.shape_30ce89_r4);
        }

        helper.addOnClickListener(R.id.rl_select);

    }
}
