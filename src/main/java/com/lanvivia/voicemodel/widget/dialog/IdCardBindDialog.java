package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;

import com.lanvivia.voicemodel.R;

/**
 * One-button notice that game and live rooms need the user's real-name (ID card) verification
 * first.
 */
public class IdCardBindDialog extends AlertDialog {

    public IdCardBindDialog(Context context) {
        super(context);
        setTitleText(context.getString(R.string.vwidget_id_card_title));
        setContent(context.getString(R.string.vwidget_id_card_content));
        setCancelVisible(false);
        setConfirmText(context.getString(R.string.vwidget_got_it));
    }
}
