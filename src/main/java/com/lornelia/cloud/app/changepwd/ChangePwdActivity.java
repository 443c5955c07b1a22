/*
 * Password change screen for the phone passed in the intent: it shows the number with its middle
 * digits masked, gets an SMS code after an image captcha, and submits code and new password
 * through ChangePwdApi. The send-code button opens a VerificationDialog created once and reused;
 * only a successful captcha result makes SmsApi send the code, together with the captcha token.
 * The confirm button checks code, password length and repeat locally before any request; a success
 * message closes the screen, a failure only shows the server's message. Title, phone and expected
 * phone length come from the extras set by start().
 */
package com.lornelia.cloud.app.changepwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.callback.CodeMessageCallback;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.net.sms.SmsApi;
import com.lornelia.cloud.wiget.dialog.VerificationDialog;

/**
 * 修改密码：图形验证后向绑定的手机发短信验证码，验证码加新密码提交
 */
public class ChangePwdActivity extends BaseAcitivity {
    private static final String KEY_TITLE = "title";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PHONE_LENGTH = "phone_length";
    /**
     * Built on the first send-code tap and kept, so its listener is attached only once.
     */
    private VerificationDialog captchaDialog;
    /**
     * Read once in initViews and used for masking, the captcha, the SMS request and the reset
     * call.
     */
    private String phone;

    /**
     * phoneLength is the length at which the number gets masked; any other length shows the number
     * as given.
     */
    public static void start(Context context, String title, String phone, int phoneLength) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_PHONE_LENGTH, phoneLength);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        phone = getIntent().getStringExtra(KEY_PHONE);
        // Defaults to 11 when the caller's intent has no length extra.
        int phoneLength = getIntent().getIntExtra(KEY_PHONE_LENGTH, 11);
        ((TextView) findViewById(R.id.change_pwd_id_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        // 中间四位隐藏
        ((TextView) findViewById(R.id.change_pwd_id_phone)).setText(phone != null && phone.length() == phoneLength
                ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        final EditText etCode = findViewById(R.id.change_pwd_id_code);
        final EditText etPassword = findViewById(R.id.change_pwd_id_password);
        final EditText etAgain = findViewById(R.id.change_pwd_id_password_again);
        findViewById(R.id.change_pwd_id_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        findViewById(R.id.change_pwd_id_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // The password is not trimmed, so spaces count toward its length and must match in
                // the repeat field.
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.code_empty_tip));
                } else if (password.length() < 6 || password.length() > 16) {
                    showToast(getString(R.string.password_length_tip));
                } else if (!password.equals(etAgain.getText().toString())) {
                    showToast(getString(R.string.password_differ_tip));
                } else {
                    // Callbacks run on the response; onMessageText means success and closes the
                    // screen, onCodeMessage leaves the form for another try.
                    new ChangePwdApi().resetPassword(phone, code, password, new CodeMessageCallback() {
                        @Override
                        public void onMessageText(String message) {
                            showToast(message);
                            finish();
                        }

                        @Override
                        public void onCodeMessage(int code, String message) {
                            showToast(message);
                        }
                    });
                }
            }
        });
    }

    private void requestCode() {
        if (captchaDialog == null) {
            captchaDialog = new VerificationDialog(this);
            captchaDialog.setListener(new VerificationDialog.VerificationListener() {
                @Override
                public void onResult(boolean success, String imgToken) {
                    // A failed captcha ends here silently; no SMS request is made.
                    if (success) {
                        // The fixed string 'yzm_mobile_modify' is sent with the phone and the
                        // token from the passed captcha.
                        new SmsApi().sendSmsCode(phone, "yzm_mobile_modify", imgToken, new CodeMessageCallback() {
                            @Override
                            public void onMessageText(String message) {
                                // The toast names the phone the code went to and ignores the
                                // server's message.
                                showToast(getString(R.string.code_sent_to, phone));
                            }

                            @Override
                            public void onCodeMessage(int code, String message) {
                                showToast(message);
                            }
                        });
                    }
                }
            });
        }
        // Every tap asks for a fresh image captcha for this phone, even when the dialog already
        // exists.
        captchaDialog.requestImgCode(phone);
    }
}
