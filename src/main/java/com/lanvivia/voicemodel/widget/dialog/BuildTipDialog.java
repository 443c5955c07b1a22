package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;

import com.lanvivia.voicemodel.R;

/**
 * One-button notice when a room can't be built now (the check of the user's room said no).
 */
public class BuildTipDialog extends AlertDialog {

    public BuildTipDialog(Context context) {
        super(context);
        setTitleText(context.getString(R.string.vwidget_tip));
        setContent(context.getString(R.string.vwidget_build_tip_content));
        setCancelVisible(false);
        setConfirmText(context.getString(R.string.vwidget_got_it));
    }
}
