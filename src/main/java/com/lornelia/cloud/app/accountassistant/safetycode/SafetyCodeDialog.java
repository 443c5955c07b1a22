/*
 * Shows a dialog that asks for the stored safety code before a protected action goes on. The
 * confirm button rejects an empty input, and then rejects any input that
 * SafetyCodeActivity.matches does not accept. Only a match closes the dialog and then calls the
 * optional OnVerifyListener.
 */
package com.lornelia.cloud.app.accountassistant.safetycode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.wiget.dialog.BaseViewDialog;

/**
 * 修改帐号密码前输入安全码验证
 */
public class SafetyCodeDialog extends BaseViewDialog {
    private final EditText etCode;
    private OnVerifyListener verifyListener;

    public SafetyCodeDialog(Context context) {
        super(context, R.layout.dialog_safety_code);
        etCode = (EditText) findBaseViewById(R.id.safety_code_id_input);
        findBaseViewById(R.id.safety_code_id_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // Empty input is reported on its own, before the stored code is ever read.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getContext(), R.string.safety_code_empty, Toast.LENGTH_SHORT).show();
                } else if (!SafetyCodeActivity.matches(getContext(), code)) {
                    Toast.makeText(getContext(), R.string.safety_code_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed before the callback runs, so a listener that opens
                    // another screen does not leave this dialog on top.
                    dismiss();
                    if (verifyListener != null) {
                        verifyListener.onVerified();
                    }
                }
            }
        });
    }

    /**
     * SafetyCodeActivity uses this to choose between setting a code and entering one. The answer
     * depends only on whether a non-empty code is stored.
     */
    public static boolean isSafetyCodeSet(Context context) {
        return !TextUtils.isEmpty(SharedPrefs.getValue(context, SafetyCodeActivity.KEY_SAFETY_CODE, ""));
    }

    public void setVerifyListener(OnVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public interface OnVerifyListener {
        void onVerified();
    }
}
