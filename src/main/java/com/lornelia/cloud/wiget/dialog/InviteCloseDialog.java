/*
 * Builds its content in onCreate from the shared message layout, with a leave button and a
 * keep-inviting button. It records the time of each show in SharedPrefs under
 * key_invite_share_close_showed_time.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalong.matisse.util.DateUtils;
import com.lornelia.cloud.R;
import com.lornelia.cloud.util.SharedPrefs;

/**
 * Asked once a day when the invite page is closed: stay and invite, or leave.
 */
public class InviteCloseDialog extends AlertDialog {

    public InviteCloseDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wiget_message);
        setCanceledOnTouchOutside(false);
        setText(R.id.tv_title, getContext().getString(R.string.wiget_invite_close_title));
        setText(R.id.tv_content, getContext().getString(R.string.wiget_invite_close_content));
        setText(R.id.tv_cancel, getContext().getString(R.string.wiget_leave));
        setText(R.id.tv_confirm, getContext().getString(R.string.wiget_keep_inviting));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Removing the dismiss listener first means a listener set by the caller runs for
            // leaving, for the back key and for any other close, but not for keep inviting.
            setOnDismissListener(null);
            dismiss();
        });
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        // An empty text hides the view. findViewById must find a TextView for each id passed here.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // Stored after super.show, so the time marks a dialog that was actually shown.
        SharedPrefs.putValue("key_invite_share_close_showed_time", DateUtils.getCurrentTime());
    }
}
