/*
 * Fixed-text dialog whose cancel button means continue playing and whose confirm button means
 * join. Each button dismisses the dialog and then calls the matching listener method.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;

/**
 * Offers the membership before a game starts: join it, or go on without it.
 */
public class MembershipDialog extends BaseDialog2 {

    /**
     * Read when a click happens, so it may be set at any time after construction.
     */
    private MembershipListener listener;

    public MembershipDialog(Context context) {
        super(context, R.layout.dialog_wiget_message);
        setText(R.id.tv_title, getStringValue(R.string.join_membership));
        setText(R.id.tv_content, getStringValue(R.string.wiget_membership_content));
        setText(R.id.tv_cancel, getStringValue(R.string.wiget_continue_play));
        setText(R.id.tv_confirm, getStringValue(R.string.join_membership));
        findBaseViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            // With no listener set, a button only closes the dialog. Closing with the back key
            // calls neither method.
            if (listener != null) {
                listener.onContinueClick();
            }
        });
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onJoinClick();
            }
        });
    }

    public void setListener(MembershipListener listener) {
        this.listener = listener;
    }

    public interface MembershipListener {
        void onJoinClick();

        void onContinueClick();
    }
}
