/*
 * Login screen on top of BaseLoginActivity that sends the username and password to LoginPresenter.
 * On success it stores the username and token, sets a fixed OsModel and opens VoiceRoom1Activity.
 * It also holds shortcuts: toasts showing follow, crystal and fan counts, links to the friend,
 * gift and revenue screens, and a button that switches the app between "test" and "release"
 * environments. The input fields and buttons it uses are declared in the base class.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceApplication;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseLoginActivity;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.LoginContract;
import com.lanvivia.voicemodel.presenter.LoginPresenter;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.OsModel;
import com.lanvivia.voicemodel.utils.RequestUtils;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class LoginActivity extends BaseLoginActivity<LoginPresenter> implements LoginContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.friend)
    public void friend(){
        startActivity(new Intent(this,FollowFriendActivity.class));
    }

    /**
     * Takes a View so it can serve as an XML onClick handler; only onNext is overridden, so the
     * toast appears only when a count arrives.
     */
    public void getAttention(View view) {
        RequestUtils.getFollow().subscribe(new CommonSubscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                ToastUtil.show("关注数量："+integer);
            }
        });
    }

    public void getCry(View view) {
        RequestUtils.getCrystal().subscribe(new CommonSubscriber<CrystalModel>() {
            @Override
            public void onNext(CrystalModel crystalModel) {
                ToastUtil.show("水晶数量："+crystalModel.getCrystal());
            }
        });
    }

    public void getFans(View view) {
        RequestUtils.getFans().subscribe(new CommonSubscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                ToastUtil.show("粉丝数量："+integer);
            }
        });
    }

    @OnClick(R.id.gift)
    public void gift(){
        startActivity(new Intent(this,GiftActivity.class));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Login starts only when both fields are non-empty; otherwise the click does nothing and
        // shows no message.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = etUsername.getText().toString();
                String password = etPassWord.getText().toString();
                if (!TextUtils.isEmpty(username)
                    && !TextUtils.isEmpty(password)) {
                    // The progress indicator shown here is stopped in loginResult.
                    showProgress();
                    presenter.login(etUsername.getText().toString(), password);
                }
            }
        });
        btn_change_env.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than "test", including "release", switches to "test"; the local
                // currentEnv keeps the toggle in step with App.
                if (currentEnv.equals("test")){

                    App.changeEnv("release");
                    currentEnv = "release";
                } else {
                    App.changeEnv("test");
                    currentEnv = "test";
                }
            }
        });
    }

    /**
     * Copied from VoiceApplication.env when the activity is constructed; later changes to that
     * static field are not seen here.
     */
    private String currentEnv = VoiceApplication.env;

    @Override
    public void loginResult(String token) {
        stopProgress();
        SPUtils.put("userName",etUsername.getText().toString());
        SPUtils.setToken(token);//登录成功后保存token
        SPUtils.put("token",token);
        // The OsModel is built from fixed literal strings, not from any server response.
        App.setOsModel(new OsModel("testAppKey","testPartnalId","testChannelId"));
        VoiceRoom1Activity.launch(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fills the fields from preferences; loginResult stores only "userName", so "passWord" is
        // filled only if other code stores it.
        String userName = (String) SPUtils.get("userName", "");
        String passWord = (String) SPUtils.get("passWord", "");
        if (!TextUtils.isEmpty(userName)){
            etUsername.setText(userName);
        }
        if (!TextUtils.isEmpty(passWord)){
            etPassWord.setText(passWord);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @OnClick(R.id.btn_recharge)
    public void recharge(){
        startActivity(new Intent(this,VoiceRevenueActivity.class));
    }
}
