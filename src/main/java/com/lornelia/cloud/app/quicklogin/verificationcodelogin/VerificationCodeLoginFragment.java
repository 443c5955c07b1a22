/*
 * Asks for a phone number and passes it to the host in one of two modes set at creation: code
 * login, or the first step of resetting a password. The mode sets the title and decides whether
 * the back arrow or the quick-login row shows. It is handed back with the phone in onNext, so the
 * host knows which flow to continue.
 */
package com.lornelia.cloud.app.quicklogin.verificationcodelogin;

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
import com.lornelia.cloud.util.ToastUtils;
import com.lornelia.cloud.wiget.view.QuickLoginView;

/**
 * 输入手机号：验证码登录（isCodeLogin）或找回密码的第一步
 */
public class VerificationCodeLoginFragment extends Fragment {
    private static final String KEY_CODE_LOGIN = "is_code_login";
    private static final String KEY_PHONE = "phone";
    private OnVerificationCodeListener listener;

    public static VerificationCodeLoginFragment newInstance(boolean isCodeLogin, String phone) {
        VerificationCodeLoginFragment fragment = new VerificationCodeLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_CODE_LOGIN, isCodeLogin);
        args.putString(KEY_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnVerificationCodeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_verification_code_login, container, false);
        // The mode defaults to code login both when there are no arguments and when the key is
        // missing.
        final boolean isCodeLogin = getArguments() == null || getArguments().getBoolean(KEY_CODE_LOGIN, true);
        final EditText etPhone = view.findViewById(R.id.et_phone);
        // Prefills the field with the phone passed in, or leaves it empty.
        etPhone.setText(getArguments() == null ? "" : getArguments().getString(KEY_PHONE, ""));
        ((TextView) view.findViewById(R.id.tv_title)).setText(isCodeLogin ? R.string.code_login_title : R.string.forget_password_title);
        View back = view.findViewById(R.id.iv_back);
        // Code login hides the back arrow and shows the quick-login row; reset mode does the
        // opposite.
        back.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        QuickLoginView quickLoginView = view.findViewById(R.id.quick_login_view);
        quickLoginView.setVisibility(isCodeLogin ? View.VISIBLE : View.GONE);
        // The quick-login row gets the host activity as its listener only when that activity
        // implements QuickLoginListener; otherwise no listener is set.
        if (getActivity() instanceof QuickLoginView.QuickLoginListener) {
            quickLoginView.setListener((QuickLoginView.QuickLoginListener) getActivity());
        }
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed, then an empty value and a length other than 11 are refused
                // with separate toasts. Only the length is checked here, so "1380013800" (10
                // characters) is refused and any 11 characters pass this check.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(getString(R.string.phone_empty_tip));
                } else if (phone.length() != 11) {
                    ToastUtils.show(getString(R.string.phone_invalid_tip));
                } else if (listener != null) {
                    listener.onNext(phone, isCodeLogin);
                }
            }
        });
        return view;
    }

    public interface OnVerificationCodeListener {
        void onNext(String phone, boolean isCodeLogin);

        void onBack();
    }
}
