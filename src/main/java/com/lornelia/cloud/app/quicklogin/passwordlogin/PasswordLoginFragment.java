/*
 * Phone and password login step. The phone field is prefilled from the newInstance argument. The
 * login button checks both fields and, if the host implements QuickLoginContract.View, shows
 * loading and calls LoginMode.login2. The callback's status decides between a success report, a
 * message dialog and a failure message. The forgot-password link goes to OnForgetPasswordListener.
 */
package com.lornelia.cloud.app.quicklogin.passwordlogin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.quicklogin.QuickLoginContract;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.util.ToastUtils;
import com.lornelia.cloud.wiget.dialog.MessageDialog;
import com.lornelia.cloud.wiget.view.QuickLoginView;

/**
 * 手机号密码登录；结果交给登录界面
 */
public class PasswordLoginFragment extends Fragment {
    private static final String KEY_PHONE = "phone";
    private OnForgetPasswordListener listener;

    public static PasswordLoginFragment newInstance(String phone) {
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnForgetPasswordListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_login, container, false);
        final EditText etPhone = view.findViewById(R.id.et_phone);
        final EditText etPassword = view.findViewById(R.id.et_password);
        // Missing arguments leave the field empty rather than null.
        etPhone.setText(getArguments() == null ? "" : getArguments().getString(KEY_PHONE, ""));
        view.findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForgetPassword();
                }
            }
        });
        QuickLoginView quickLoginView = view.findViewById(R.id.quick_login_view);
        if (getActivity() instanceof QuickLoginView.QuickLoginListener) {
            quickLoginView.setListener((QuickLoginView.QuickLoginListener) getActivity());
        }
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                // The password is not trimmed, so spaces count as part of it; only emptiness is
                // checked before the request.
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(getString(R.string.phone_empty_tip));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(getString(R.string.password_empty_tip));
                } else {
                    login(phone, password);
                }
            }
        });
        return view;
    }

    private void login(String phone, String password) {
        // Without a host implementing the contract there is nowhere to report the result, so no
        // request is made.
        if (!(getActivity() instanceof QuickLoginContract.View)) {
            return;
        }
        final QuickLoginContract.View host = (QuickLoginContract.View) getActivity();
        // Loading is shown before the call and hidden only inside the callback, whatever the
        // status.
        host.showloading("");
        LoginMode.login2(getActivity().getApplicationContext(), phone, password, new LoginMode.LoginStatusListener() {
            @Override
            public void onStatus(int status, String msg) {
                // The callback may arrive after the host has closed, so isActive is checked first
                // and no view of a closed screen is touched.
                if (!host.isActive()) {
                    return;
                }
                host.hideloading();
                // Status 2 reports success with msg, and 3 shows msg in a dialog. Any other status
                // shows msg, or the local failure text when msg is empty.
                if (status == 2) {
                    host.showLoginResult(true, msg);
                } else if (status == 3) {
                    MessageDialog.show(host.getContext(), msg);
                } else {
                    host.showMessage(TextUtils.isEmpty(msg) ? getString(R.string.password_login_failed) : msg);
                }
            }
        });
    }

    public interface OnForgetPasswordListener {
        void onForgetPassword();
    }
}
