/*
 * Shows the phone number passed to newInstance with its middle masked, plus a button that hands
 * the full number to OnOneKeyLoginListener. When the host activity implements
 * QuickLoginView.QuickLoginListener, it also receives the quick login view's events and the
 * other-phone link, which switches to code login.
 */
package com.lornelia.cloud.app.quicklogin.onekeylogin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.QuickLoginView;

/**
 * 本机号码一键登录
 */
public class OneKeyLoginFragment extends Fragment {
    private static final String KEY_PHONE = "phone";
    private OnOneKeyLoginListener listener;

    public static OneKeyLoginFragment newInstance(String phone) {
        OneKeyLoginFragment fragment = new OneKeyLoginFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnOneKeyLoginListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_key_login, container, false);
        // Missing arguments or a missing key give an empty string, so the length test and the
        // click never see null. For example, 13800138000 is shown as 138****8000; any other length
        // is shown unchanged.
        final String phone = getArguments() == null ? "" : getArguments().getString(KEY_PHONE, "");
        // 中间四位隐藏
        ((TextView) view.findViewById(R.id.tv_phone)).setText(phone.length() == 11
                ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        view.findViewById(R.id.btn_one_key_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the full number captured when the view was created, not the masked
                    // text.
                    listener.onOneKeyLogin(phone);
                }
            }
        });
        QuickLoginView quickLoginView = view.findViewById(R.id.quick_login_view);
        // Checked with instanceof, so a host without the interface gets no quick login wiring and
        // no handler on the other-phone link.
        if (getActivity() instanceof QuickLoginView.QuickLoginListener) {
            final QuickLoginView.QuickLoginListener host = (QuickLoginView.QuickLoginListener) getActivity();
            quickLoginView.setListener(host);
            view.findViewById(R.id.tv_other_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.onSwitchToCodeLogin();
                }
            });
        }
        return view;
    }

    public interface OnOneKeyLoginListener {
        void onOneKeyLogin(String phone);
    }
}
