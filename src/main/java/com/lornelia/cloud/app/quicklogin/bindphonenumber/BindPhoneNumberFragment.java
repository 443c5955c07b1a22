/*
 * Phone entry step of the binding flow. It checks the trimmed input and hands it to the host
 * through OnBindPhoneListener. The back and next clicks do nothing while no listener is set.
 */
package com.lornelia.cloud.app.quicklogin.bindphonenumber;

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
import com.lornelia.cloud.util.ToastUtils;

/**
 * QQ、微信登录后绑定手机号：输入手机号，下一步发送验证码
 */
public class BindPhoneNumberFragment extends Fragment {
    private static final String KEY_PHONE = "phone";
    /**
     * Set by the host after creation and not kept in the arguments. A fragment the system
     * recreates has no listener until the host sets it again.
     */
    private OnBindPhoneListener listener;

    public static BindPhoneNumberFragment newInstance(String phone) {
        BindPhoneNumberFragment fragment = new BindPhoneNumberFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnBindPhoneListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone_number, container, false);
        final EditText etPhone = view.findViewById(R.id.et_phone);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only surrounding spaces are removed. Emptiness and a length of exactly 11 are
                // the only checks here, so a 10-character entry gets the invalid tip.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(getString(R.string.phone_empty_tip));
                } else if (phone.length() != 11) {
                    ToastUtils.show(getString(R.string.phone_invalid_tip));
                } else if (listener != null) {
                    // The listener receives the trimmed number, and what follows is up to it.
                    listener.onNext(phone);
                }
            }
        });
        return view;
    }

    public interface OnBindPhoneListener {
        void onBack();

        void onNext(String phone);
    }
}
