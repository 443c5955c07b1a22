/*
 * Two-button rating dialog. With a listener set, each button hands this dialog to onFeedback or
 * onPraise and leaves closing it to the listener; otherwise either button just dismisses.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.lornelia.cloud.R;

/**
 * Asks the user to rate the app in the store, or to leave feedback instead.
 */
public class RateDialog extends BaseDialog2 {

    private OnRateListener listener;

    public RateDialog(Context context) {
        super(context, R.layout.dialog_wiget_message);
        // Touching outside cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        setText(R.id.tv_title, getStringValue(R.string.wiget_rate_title));
        setText(R.id.tv_content, getStringValue(R.string.wiget_rate_content));
        setText(R.id.tv_cancel, getStringValue(R.string.wiget_rate_feedback));
        setText(R.id.tv_confirm, getStringValue(R.string.wiget_rate_praise));
        findBaseViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (listener != null) {
                // The dialog is passed in so the listener can dismiss it after acting, e.g. after
                // opening feedback.
                listener.onFeedback(this);
            } else {
                dismiss();
            }
        });
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPraise(this);
            } else {
                dismiss();
            }
        });
    }

    public void setOnRateListener(OnRateListener listener) {
        this.listener = listener;
    }

    public interface OnRateListener {
        void onPraise(Dialog dialog);

        void onFeedback(Dialog dialog);
    }
}
