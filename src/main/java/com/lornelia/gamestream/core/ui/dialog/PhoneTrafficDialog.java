/*
 * Non-closable prompt shown when the free time runs out: recharge, or finish the game.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;

import com.lornelia.gamestream.core.R;

/**
 * 免费时长用完：去充值，或结束游戏。
 */
public class PhoneTrafficDialog extends BaseStreamDialog {

    private final PhoneTrafficListener listener;

    public PhoneTrafficDialog(Context context, PhoneTrafficListener listener) {
        super(context);
        this.listener = listener;
        // With the back key disabled and no close icon, the two buttons are the only way out.
        setCancelable(false);
        setTexts(getString(R.string.dl_recharge_title), getString(R.string.dl_free_time_over_tip),
                getString(R.string.dl_finish_game), getString(R.string.dl_click_to_recharge));
        setCloseVisible(false);
    }

    @Override
    protected void onLeftClicked() {
        dismiss();
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    protected void onRightClicked() {
        // Recharge leaves the dialog open, so the listener decides when to close it.
        if (listener != null) {
            listener.onRecharge();
        }
    }

    public interface PhoneTrafficListener {
        void onRecharge();

        void onFinish();
    }
}
