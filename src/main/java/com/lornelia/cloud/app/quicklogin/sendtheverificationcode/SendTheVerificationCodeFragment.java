/*
 * Sends an SMS code to a phone as soon as its view is created and passes the phone and the typed
 * code to the host through onCodeEntered. The resend link stays disabled from each request until a
 * failure reply comes or a 60-second countdown ends; that countdown starts on success. The timer
 * and the pending request sit in fields so onDestroyView can cancel both. Back goes to
 * OnBackListener when one is set, otherwise to onClose(true).
 */
package com.lornelia.cloud.app.quicklogin.sendtheverificationcode;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lornelia.cloud.callback.CodeMessageCallback;
import com.lornelia.cloud.net.sms.SmsApi;
import com.lornelia.cloud.util.ToastUtils;

import retrofit2.Call;

/**
 * 发送短信验证码并输入：验证码登录（loginIfNotSet）或第三方登录绑定手机号
 */
public class SendTheVerificationCodeFragment extends Fragment {
    private static final String KEY_PHONE = "phone";
    private static final String KEY_LOGIN = "login_if_not_set";
    private static final String KEY_NORMAL_PHONE = "normal_phone";
    /**
     * The resend wait in milliseconds; the countdown ticks every 1000 ms over this span.
     */
    private static final long RESEND_INTERVAL = 60_000L;
    private OnSendCodeListener listener;
    private OnBackListener onBackListener;
    private TextView tvResend;
    private CountDownTimer timer;
    private Call<?> sendCall;

    /**
     * All three values travel in the arguments bundle, which survives fragment recreation.
     */
    public static SendTheVerificationCodeFragment newInstance(String phone, boolean loginIfNotSet, String normalPhoneNum) {
        SendTheVerificationCodeFragment fragment = new SendTheVerificationCodeFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE, phone);
        args.putBoolean(KEY_LOGIN, loginIfNotSet);
        args.putString(KEY_NORMAL_PHONE, normalPhoneNum);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnSendCodeListener listener) {
        this.listener = listener;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_verification_code, container, false);
        // A missing bundle yields an empty phone, and a code is still requested for it.
        final String phone = getArguments() == null ? "" : getArguments().getString(KEY_PHONE, "");
        ((TextView) view.findViewById(R.id.tv_phone)).setText(getString(R.string.code_sent_to, phone));
        final EditText etCode = view.findViewById(R.id.et_code);
        tvResend = view.findViewById(R.id.tv_resend);
        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode(phone);
            }
        });
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackListener != null) {
                    onBackListener.onBack();
                } else if (listener != null) {
                    listener.onClose(true);
                }
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // A blank code is refused with a toast; without a listener a valid code goes
                // nowhere.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(getString(R.string.code_empty_tip));
                } else if (listener != null) {
                    listener.onCodeEntered(phone, code);
                }
            }
        });
        // Sending happens in onCreateView, so each new view, such as one rebuilt on return from
        // the back stack, requests a fresh code.
        sendCode(phone);
        return view;
    }

    private void sendCode(String phone) {
        // Disabling first stops repeated taps from firing parallel requests until a reply or the
        // countdown re-enables the link.
        tvResend.setEnabled(false);
        sendCall = new SmsApi().sendSmsCode(phone, "yzm_mobile", "", new CodeMessageCallback() {
            @Override
            public void onMessageText(String message) {
                // isAdded guards both branches, so a reply after the fragment is detached neither
                // starts a timer nor touches the view.
                if (isAdded()) {
                    startCountDown();
                }
            }

            @Override
            public void onCodeMessage(int code, String message) {
                if (isAdded()) {
                    tvResend.setEnabled(true);
                    tvResend.setText(R.string.resend_code);
                    // An empty server message falls back to the generic failure text.
                    ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.send_code_failed) : message);
                }
            }
        });
    }

    private void startCountDown() {
        timer = new CountDownTimer(RESEND_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down by integer division: 59400 ms shows 59.
                tvResend.setText(getString(R.string.resend_code_after, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The link becomes usable again only at the end of the full wait.
                tvResend.setEnabled(true);
                tvResend.setText(R.string.resend_code);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer stops onTick from writing to the TextView of a destroyed view;
        // cancelling the call drops the pending request.
        if (timer != null) {
            timer.cancel();
        }
        if (sendCall != null) {
            sendCall.cancel();
        }
    }

    public interface OnSendCodeListener {
        void onClose(boolean goBack);

        void onCodeEntered(String phone, String code);
    }

    public interface OnBackListener {
        void onBack();
    }
}
