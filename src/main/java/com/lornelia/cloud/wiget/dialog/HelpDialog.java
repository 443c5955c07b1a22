/*
 * A message dialog whose cancel button is hidden and whose confirm button closes it. Title, body
 * and button text can be set at any time after construction, and an empty value hides its view.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;

/**
 * Help text with one button that closes it.
 */
public class HelpDialog extends BaseDialog2 {

    public HelpDialog(Context context) {
        super(context, R.layout.dialog_wiget_message);
        setText(R.id.tv_cancel, null);
        setText(R.id.tv_confirm, getStringValue(R.string.i_know));
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    public void setHelpTitle(String title) {
        setText(R.id.tv_title, title);
    }

    public void setHelpContent(String content) {
        setText(R.id.tv_content, content);
    }

    public void setButtonText(String text) {
        setText(R.id.tv_confirm, text);
    }
}
