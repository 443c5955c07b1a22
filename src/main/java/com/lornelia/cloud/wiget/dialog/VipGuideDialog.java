/*
 * Fills the shared message layout with a title and cancel and confirm buttons; the body comes
 * later through setContent. Either button closes the dialog and then tells the optional listener
 * which one was pressed.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;

/**
 * Points a user without the needed membership at the VIP centre.
 */
public class VipGuideDialog extends BaseDialog2 {

    /**
     * Null until setOnGuideClickListener is called; both click handlers check it, so without a
     * listener a click only closes the dialog.
     */
    private OnGuideClickListener listener;

    public VipGuideDialog(Context context) {
        super(context, R.layout.dialog_wiget_message);
        setText(R.id.tv_title, getStringValue(R.string.get_authority));
        setText(R.id.tv_cancel, getStringValue(R.string.cancel));
        setText(R.id.tv_confirm, getStringValue(R.string.get_authority));
        // dismiss runs before the callback in both handlers, so the listener always sees the
        // dialog already closing.
        findBaseViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setContent(String content) {
        setText(R.id.tv_content, content);
    }

    public void setOnGuideClickListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    public interface OnGuideClickListener {
        void onConfirm();

        void onCancel();
    }
}
