/*
 * Buttons are created with null listeners, and show() replaces their click handlers once
 * AlertDialog has built them. AlertDialog's own handler dismisses after any button click, so
 * replacing it lets a set listener keep the dialog open. A button without a listener still
 * dismisses. Listeners are read only inside show(), so they must be set before it.
 */
package com.lornelia.cloud.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

/**
 * A title, a message and two buttons. A button only calls its listener: the listener decides
 * whether the dialog closes.
 */
public class ConfirmDialog extends AlertDialog {
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setContentText(CharSequence content) {
        setMessage(content);
    }

    public void setPositiveText(CharSequence text) {
        // The null listener only creates the button with its text; its click is wired in show().
        setButton(DialogInterface.BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
    }

    public void setNegativeText(CharSequence text) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
    }

    public void setOnPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setOnNegativeClickListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    @Override
    public void show() {
        // getButton returns null until the dialog has been shown, so routing has to follow
        // super.show().
        super.show();
        route(getButton(DialogInterface.BUTTON_POSITIVE), positiveListener);
        route(getButton(DialogInterface.BUTTON_NEGATIVE), negativeListener);
    }

    /**
     * A button that was never given text does not exist, and the null check skips it.
     */
    private void route(Button button, final View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }
}
