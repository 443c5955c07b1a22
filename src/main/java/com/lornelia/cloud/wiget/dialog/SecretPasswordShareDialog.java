/*
 * Fills the shared message layout with the given password as the body and, when a room number is
 * given, a head line naming that room. Cancel only closes; confirm copies the password to the
 * clipboard, shows a toast saying so, then closes.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.utils.ClipboardUtils;
import com.lornelia.cloud.util.ToastUtils;

/**
 * Shows a share password (for a room when there is one) to copy and send to friends.
 */
public class SecretPasswordShareDialog extends BaseDialog2 {

    public SecretPasswordShareDialog(Context context, String secretPassword, String pageType, String roomNumber) {
        super(context, R.layout.dialog_wiget_message);
        setCanceledOnTouchOutside(true);
        setText(R.id.tv_title, getStringValue(R.string.wiget_secret_title));
        // A null roomNumber hands null to the head line; any other value is formatted into the
        // wiget_secret_room string.
        setText(R.id.tv_head, roomNumber == null ? null : context.getString(R.string.wiget_secret_room, roomNumber));
        setText(R.id.tv_content, secretPassword);
        setText(R.id.tv_cancel, getStringValue(R.string.cancel));
        setText(R.id.tv_confirm, getStringValue(R.string.wiget_copy_password));
        findBaseViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> {
            ClipboardUtils.copyText(secretPassword);
            ToastUtils.show(getStringValue(R.string.already_copy_to_clipboard));
            dismiss();
        });
    }
}
