/*
 * Low-time prompt with a recharge button that calls back to the listener.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.gamestream.core.R;

/**
 * 使用时长不足提示，可去充值。
 */
public class RechargeDialog extends BaseStreamDialog {

    private final RechargeListener listener;

    public RechargeDialog(Context context, RechargeListener listener) {
        super(context);
        this.listener = listener;
        setCloseVisible(true);
    }

    public void show(String msg) {
        setTexts(getString(R.string.dl_recharge_title),
                TextUtils.isEmpty(msg) ? getString(R.string.dl_insufficient_time) : msg,
                getString(R.string.dl_action_cancel), getString(R.string.dl_click_to_recharge));
        show();
    }

    @Override
    protected void onRightClicked() {
        // Cancel and the close icon use the base hooks and only dismiss; only this button reaches
        // the listener.
        dismiss();
        if (listener != null) {
            listener.onRecharge();
        }
    }

    public interface RechargeListener {
        void onRecharge();
    }
}
