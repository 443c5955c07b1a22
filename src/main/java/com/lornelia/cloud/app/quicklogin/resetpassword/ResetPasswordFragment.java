/*
 * Lets a user set a new password for a phone number fixed at creation. newInstance stores the
 * number, setListener supplies where back goes, and onCreateView wires a send-code link and a
 * confirm button that checks the code and password locally before asking the server to reset. Both
 * requests answer through messageCallback, which toasts the server's text and calls onBack only
 * for the reset.
 */
package com.lornelia.cloud.app.quicklogin.resetpassword;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.changepwd.ChangePwdApi;
import com.lornelia.cloud.callback.CodeMessageCallback;
import com.lornelia.cloud.net.sms.SmsApi;
import com.lornelia.cloud.util.ToastUtils;

/**
 * 找回密码：短信验证码加新密码
 */
public class ResetPasswordFragment extends Fragment {
    private static final String KEY_PHONE = "phone";
    private OnBackListener listener;

    /**
     * The phone is kept in the arguments bundle, which the framework restores when the fragment is
     * recreated.
     */
    public static ResetPasswordFragment newInstance(String phone) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnBackListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        // Without arguments the phone is an empty string, which both requests then use.
        final String phone = getArguments() == null ? "" : getArguments().getString(KEY_PHONE, "");
        ((TextView) view.findViewById(R.id.tv_phone)).setText(phone);
        final EditText etCode = view.findViewById(R.id.et_code);
        final EditText etPassword = view.findViewById(R.id.et_password);
        final EditText etPasswordAgain = view.findViewById(R.id.et_password_again);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        view.findViewById(R.id.tv_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false keeps the user on this screen after the code is sent; the other
                // two arguments go to SmsApi as they are.
                new SmsApi().sendSmsCode(phone, "yzm_mobile", "", messageCallback(false));
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                String password = etPassword.getText().toString();
                // The checks run in order and only the first failure is toasted: a blank code,
                // then a length outside 6 to 16 characters, then a mismatch with the repeated
                // entry. The code is trimmed but the password is not, so spaces count: "abc12" (5
                // characters) is refused, while "abc123" (6) and any 16-character entry pass.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(getString(R.string.code_empty_tip));
                } else if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.show(getString(R.string.password_length_tip));
                } else if (!password.equals(etPasswordAgain.getText().toString())) {
                    ToastUtils.show(getString(R.string.password_differ_tip));
                } else {
                    new ChangePwdApi().resetPassword(phone, code, password, messageCallback(true));
                }
            }
        });
        return view;
    }

    /**
     * The server's message is shown; a password set goes back to the sign-in.
     */
    private CodeMessageCallback messageCallback(final boolean backOnSuccess) {
        // Only onMessageText can call onBack, and only when backOnSuccess is true; onCodeMessage
        // just toasts. Both do nothing once the fragment is detached, so a late reply is dropped.
        return new CodeMessageCallback() {
            @Override
            public void onMessageText(String message) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.show(message);
                if (backOnSuccess && listener != null) {
                    listener.onBack();
                }
            }

            @Override
            public void onCodeMessage(int code, String message) {
                if (isAdded()) {
                    ToastUtils.show(message);
                }
            }
        };
    }

    public interface OnBackListener {
        void onBack();
    }
}
