package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;

/**
 * Two-button question with a title: confirm closes it and runs the confirm callback, cancel only
 * closes it.
 */
public class CurrencyDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public CurrencyDialog(Context context, String title, String content, OnConfirmListener listener) {
        super(context);
        setTitleText(title);
        setContent(content);
        setOnConfirmListener(() -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}
