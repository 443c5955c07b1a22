package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;

/**
 * Asks to turn on notifications before a download; the right button (2) opens the settings.
 */
public class PermissionHintDialog extends HintDialog {

    public PermissionHintDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.wiget_notify_permission_title));
        setContent(context.getString(R.string.wiget_notify_permission_content));
        setButtonText(context.getString(R.string.wiget_not_now), context.getString(R.string.wiget_open_now));
    }

    public void setOnHintBtnClickListener(HintListener listener) {
        setListener(listener);
    }
}
