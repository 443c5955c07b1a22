package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;

import com.lanvivia.voicemodel.R;

/**
 * Asks for the floating-window permission that keeps the room shown over other screens; confirm
 * closes it and runs the callback that opens the system setting.
 */
public class LevitateFrameDialog extends AlertDialog {

    public interface OnOpenListener {
        void onOpen();
    }

    public LevitateFrameDialog(Context context, OnOpenListener listener) {
        super(context);
        setTitleText(context.getString(R.string.vwidget_levitate_title));
        setContent(context.getString(R.string.vwidget_levitate_content));
        setConfirmText(context.getString(R.string.vwidget_go_setting));
        setOnConfirmListener(() -> {
            dismiss();
            if (listener != null) {
                listener.onOpen();
            }
        });
    }
}
