/*
 * Fixed-title dialog with one button that closes it. Its body is either free text from setContent
 * or an account line built from the number and username.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;

/**
 * Shows the game account that an overtime card gives, or a tip with a title and text.
 */
public class OvertimeCardDialog extends BaseDialog2 {

    private String number;
    private String username;

    public OvertimeCardDialog(Context context) {
        super(context, R.layout.dialog_wiget_message);
        setText(R.id.tv_title, getStringValue(R.string.wiget_overtime_card_title));
        setText(R.id.tv_cancel, null);
        setText(R.id.tv_confirm, getStringValue(R.string.i_know));
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    public void setContent(String content) {
        setText(R.id.tv_content, content);
    }

    public void setNumber(String number) {
        this.number = number;
        // Each setter rebuilds the whole body from both fields, so the last call replaces any
        // earlier setContent text.
        showAccount();
    }

    public void setUsername(String username) {
        this.username = username;
        showAccount();
    }

    private void showAccount() {
        // A null field becomes an empty string, so the formatted line never shows "null".
        setText(R.id.tv_content, getContext().getString(R.string.wiget_overtime_card_account,
                number == null ? "" : number, username == null ? "" : username));
    }
}
