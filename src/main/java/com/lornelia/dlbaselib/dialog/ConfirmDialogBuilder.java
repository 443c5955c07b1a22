/*
 * Builds and shows a two-button AlertDialog in the given Activity and reports how the user
 * answered. Title, message, button texts and the listener are gathered through chained setters,
 * and show creates and displays the dialog from them; the button texts start as the platform's OK
 * and Cancel strings.
 */
package com.lornelia.dlbaselib.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A two-button confirmation dialog. The listener gets {@link #RESULT_CONFIRM} for the confirm
 * button and {@link #RESULT_CANCEL} for the cancel button or when the dialog is cancelled.
 */
public class ConfirmDialogBuilder {

    /**
     * Values passed to ConfirmListener.onResult; cancelling the dialog, e.g. with the back key,
     * gives RESULT_CANCEL as the cancel button does.
     */
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_CONFIRM = 1;

    public interface ConfirmListener {
        void onResult(int result);
    }

    private final Activity activity;
    private CharSequence title;
    private CharSequence message;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private ConfirmListener listener;

    /**
     * Private so instances come from create; the default button texts are read from the activity's
     * resources here.
     */
    private ConfirmDialogBuilder(Activity activity) {
        this.activity = activity;
        this.confirmText = activity.getString(android.R.string.ok);
        this.cancelText = activity.getString(android.R.string.cancel);
    }

    public static ConfirmDialogBuilder create(Activity activity) {
        return new ConfirmDialogBuilder(activity);
    }

    public ConfirmDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ConfirmDialogBuilder setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialogBuilder setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmDialogBuilder setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Title, message and button texts are read when show runs, while the listener is read only
     * when an answer comes, so a listener set after show still gets the result.
     */
    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(RESULT_CONFIRM);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(RESULT_CANCEL);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        answer(RESULT_CANCEL);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    private void answer(int result) {
        // With no listener set the answer is simply dropped.
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
