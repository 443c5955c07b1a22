/*
 * Binds each timed-shutdown option row: its name, a tick while selected, and an extra description
 * line whose text depends on the row's position and selection.
 */
package com.lornelia.cloud.app.timedshutdown;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.HangUpBean;
import com.lornelia.cloud.core.base.MultiTypeAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lanvivia.voicemodel.utils.BigDecimalTools;

public class HangUpAdapter extends MultiTypeAdapter<HangUpBean> {
    public HangUpAdapter() {
        super(R.layout.item_hang_up);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, HangUpBean item) {
        super.convert(helper, item);
        int layoutPosition = helper.getLayoutPosition();
        TextView nameTxt = helper.getView(R.id.tvName);
        TextView desTxt = helper.getView(R.id.tv_des);
        ImageView selectImg = helper.getView(R.id.img_select);
        helper.addOnClickListener(R.id.item_view);
        nameTxt.setText(item.getName());
        // Reset to GONE on every bind because a recycled row may still show the description from
        // another position.
        desTxt.setVisibility(View.GONE);
        if (layoutPosition == 0) {
            desTxt.setVisibility(View.VISIBLE);
            desTxt.setText(mContext.getString(R.string.game_0));
        }
        if (item.isSelect()) {
            selectImg.setVisibility(View.VISIBLE);
            int size = getData().size();
            // The last two rows get extra text only while selected. With the six options the
            // activity uses, these rows are the permanent entry and the custom one. The custom
            // value is stored in minutes and shown as hours, so a des of "120" displays as (2小时).
            if (layoutPosition == size - 1) {
                desTxt.setVisibility(View.VISIBLE);
                desTxt.setText("(不会自动注销机器)");
            } else if (layoutPosition == size - 2) {
                desTxt.setText("(" + BigDecimalTools.divide(item.getDes(), "60", 0) + "小时)");
                desTxt.setVisibility(View.VISIBLE);
            }
        } else {
            selectImg.setVisibility(View.GONE);
        }
    }
}
