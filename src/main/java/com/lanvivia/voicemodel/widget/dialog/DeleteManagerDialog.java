package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;

import com.lanvivia.voicemodel.R;

/**
 * Asks before an admin is removed from the room; confirm closes it and runs the delete listener.
 */
public class DeleteManagerDialog extends AlertDialog {

    public interface OnDeleteListener {
        void onDelete();
    }

    public DeleteManagerDialog(Context context) {
        super(context);
        setContent(context.getString(R.string.vwidget_delete_manager_content));
        setConfirmText(context.getString(R.string.vwidget_delete));
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        setOnConfirmListener(() -> {
            dismiss();
            if (listener != null) {
                listener.onDelete();
            }
        });
    }
}
