package com.lanvivia.voicemodel.base;

import android.widget.Button;
import android.widget.EditText;

import com.lanvivia.voicemodel.R;

/**
 * Sign-in screen base of the voice module's own test entry: user name and password fields, the
 * sign-in button and the switch between the test and release servers.
 */
public abstract class BaseLoginActivity<P extends BasePresenter> extends BaseActivity<P> {

    protected EditText etUsername;
    protected EditText etPassWord;
    protected Button btnLogin;
    protected Button btn_change_env;

    @Override
    protected void initView() {
        super.initView();
        etUsername = findViewById(R.id.et_username);
        etPassWord = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        btn_change_env = findViewById(R.id.btn_change_env);
    }
}
