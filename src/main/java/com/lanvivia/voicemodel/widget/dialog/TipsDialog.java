package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;

import com.lanvivia.voicemodel.R;

/**
 * One-button explanation of the gift wall: received gifts light up, the others stay grey.
 */
public class TipsDialog extends AlertDialog {

    public TipsDialog(Context context) {
        super(context);
        setTitleText(context.getString(R.string.vwidget_gift_tips_title));
        setContent(context.getString(R.string.vwidget_gift_tips_content));
        setCancelVisible(false);
        setConfirmText(context.getString(R.string.vwidget_got_it));
    }
}
