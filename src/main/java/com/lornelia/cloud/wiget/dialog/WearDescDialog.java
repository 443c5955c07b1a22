/*
 * Fills the shared message layout with a fixed title, an explanation and one confirm label from
 * string resources; confirm or a touch outside closes it.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;

/**
 * Explains how avatar frames are won and worn.
 */
public class WearDescDialog extends BaseDialog2 {

    public WearDescDialog(Context context) {
        super(context, R.layout.dialog_wiget_message);
        setCanceledOnTouchOutside(true);
        setText(R.id.tv_title, getStringValue(R.string.wiget_wear_desc_title));
        setText(R.id.tv_content, getStringValue(R.string.wiget_wear_desc));
        // The cancel slot is handed null in place of a label.
        setText(R.id.tv_cancel, null);
        setText(R.id.tv_confirm, getStringValue(R.string.i_know));
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
