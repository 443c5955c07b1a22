/*
 * Shows a time-slot push inside the shared frame. It remembers the type and message so the right
 * button can route to recharge or to the tip callback. The dismiss listener reports every close to
 * the PushListener.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;

/**
 * 时段推送：type 1 时段结束（可充值继续），type 2 时段开始（把内容作为操作提示显示）。
 */
public class PushDialog extends BaseStreamDialog {

    public static final int TYPE_END_TIMESLOT = 1;
    public static final int TYPE_START_TIMESLOT = 2;

    private PushListener listener;
    private int type;
    private String message;

    public PushDialog(Context context) {
        super(context);
        // Fires on every dismissal, whether by back key or by either button.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    public void show(String msg, GStreamApp app, int type) {
        this.type = type;
        this.message = msg;
        // Any type other than 1 gets the start-of-slot layout, which has only the right button.
        if (type == TYPE_END_TIMESLOT) {
            setTexts(getString(R.string.dl_timeslot_end_title), msg,
                    getString(R.string.dl_i_known), getString(R.string.dl_click_to_recharge));
        } else {
            setTexts(getString(R.string.dl_timeslot_start_title), msg, null, getString(R.string.dl_i_known));
        }
        setCloseVisible(false);
        show();
    }

    @Override
    protected void onRightClicked() {
        // The left button of the end-of-slot layout uses the base hook and only dismisses.
        dismiss();
        if (listener == null) {
            return;
        }
        if (type == TYPE_END_TIMESLOT) {
            listener.onRecharge();
        } else {
            listener.onUseTip(message);
        }
    }

    public interface PushListener {
        void onRecharge();

        void onDismiss();

        void onUseTip(String content);
    }
}
