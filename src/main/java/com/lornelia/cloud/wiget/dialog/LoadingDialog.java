/*
 * Loading dialog that stores its message and copies it to the text view once onCreate has found
 * that view, so setMessage works before or after the first show.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * A spinner with a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private CharSequence message;
    private TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context);
        // Touches outside leave it open, but the back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        tvMessage = findViewById(R.id.tv_loading_message);
        bind();
    }

    private void bind() {
        // An empty message is ignored, so the view keeps its previous text instead of going blank.
        if (tvMessage != null && !TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        bind();
    }

    /** Shows the dialog with the given text. */
    public void showMessage(CharSequence message) {
        setMessage(message);
        show();
    }
}
