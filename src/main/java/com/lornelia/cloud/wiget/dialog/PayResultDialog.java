/*
 * Result dialog that can be created only through the static methods. success chooses the title and
 * body strings.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;

import com.lornelia.cloud.R;

/**
 * The outcome of a payment. After a successful payment from the new pay page, closing it also
 * closes that page.
 */
public class PayResultDialog extends BaseDialog2 {

    private PayResultDialog(Activity activity, boolean success, boolean closePage) {
        super(activity, R.layout.dialog_wiget_message);
        setText(R.id.tv_title, getStringValue(success ? R.string.wiget_pay_success : R.string.wiget_pay_failed));
        setText(R.id.tv_content, getStringValue(success ? R.string.wiget_pay_success_content : R.string.wiget_pay_failed_content));
        // Hides the cancel button, leaving a single button that closes the dialog.
        setText(R.id.tv_cancel, null);
        setText(R.id.tv_confirm, getStringValue(R.string.i_know));
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
        if (closePage) {
            // Runs on any dismiss, including the back key, so the Activity finishes however the
            // dialog is closed.
            setOnDismissListener(d -> activity.finish());
        }
    }

    public static void showResult(Activity activity, boolean success) {
        new PayResultDialog(activity, success, false).show();
    }

    public static void showResultNew(Activity activity, boolean success) {
        // closePage follows success, so a failed payment leaves the page open. showResult never
        // closes the page.
        new PayResultDialog(activity, success, success).show();
    }
}
