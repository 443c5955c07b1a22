/*
 * Two-choice dialog labelled keyboard and gamepad. Its buttons only forward to the OptionListener
 * and never dismiss, so the listener must close the dialog itself.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;

/**
 * Two choices side by side; the listener decides what each does and dismisses.
 */
public class OptionDialog extends BaseDialog2 {

    private OptionListener optionListener;

    public OptionDialog(Context context) {
        super(context, R.layout.dialog_wiget_message);
        // Touching outside cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        setText(R.id.tv_title, getStringValue(R.string.wiget_option_title));
        setText(R.id.tv_cancel, getStringValue(R.string.wiget_option_keyboard));
        setText(R.id.tv_confirm, getStringValue(R.string.wiget_option_gamepad));
        findBaseViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // With no listener set, both buttons do nothing and the dialog stays open until it is
            // cancelled.
            if (optionListener != null) {
                optionListener.onFirstOptionClicked();
            }
        });
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (optionListener != null) {
                optionListener.onSecondOptionClicked();
            }
        });
    }

    /**
     * Read when a click happens, so it may be set after construction.
     */
    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public interface OptionListener {
        void onFirstOptionClicked();

        void onSecondOptionClicked();
    }
}
