/*
 * Binds each relay queue entry to a row that shows the user's name and a coloured state label, and
 * flips which action views are shown according to the entry's relay state. The confirm, refuse and
 * abort views are registered as child-click targets, so the screen that owns the adapter handles
 * those taps.
 */
package com.lanvivia.voicemodel.ui.activity.room.gamerelay.adapter;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

import java.util.Vector;

public class RelayQueueAdapter extends BaseAdapter<RelayBean> {

    public RelayQueueAdapter() {
        // Starts from an empty Vector, whose methods are synchronized, as the backing list for the
        // rows.
        super(R.layout.item_relay_queue, new Vector<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RelayBean item) {
        super.convert(helper, item);
        helper.setText(R.id.tv_relay_name, item.getUserName());
        TextView tvConfirm = helper.getView(R.id.tv_confirm);
        TextView tvRefuse = helper.getView(R.id.tv_refuse);
        TextView tvAbort = helper.getView(R.id.tv_abort_relay);
        // State 0 marks a queued entry with a green label. Every other value takes the else branch
        // with an orange label and the opposite visibility flags, with abort on one side and
        // confirm and refuse on the other.
        if (item.getRelayState() == 0) {//排队中的人员状态
            helper.setText(R.id.tv_relay_state, R.string.voice_relay_queue_default_state)
                    .setTextColor(R.id.tv_relay_state, Utils.getColor(R.color.cl_30ce89));
            ViewUtil.setGone(true ,tvAbort);
            ViewUtil.setGone(false ,tvConfirm, tvRefuse);
        } else {
            helper.setText(R.id.tv_relay_state, R.string.voice_relay_queue_apply_proceed)
                    .setTextColor(R.id.tv_relay_state, Utils.getColor(R.color.cl_FF9914));
            ViewUtil.setGone(false ,tvAbort);
            ViewUtil.setGone(true ,tvConfirm, tvRefuse);
        }
        // All three ids are registered on every bind, whichever are visible, so the adapter's
        // child-click listener gets the view id that tells confirm, refuse and abort apart.
        helper.addOnClickListener(R.id.tv_confirm, R.id.tv_refuse,R.id.tv_abort_relay);
    }
}
