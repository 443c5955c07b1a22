/*
 * Runs a login screen that swaps fragments in one container over a looping background video:
 * SMS-code login, password login, carrier one-key login, password reset and phone binding.
 * initViews picks the first screen: one-key login when the phone-number auth helper reports the
 * environment usable, otherwise code or password login as chosen by the launch extra. WeChat and
 * QQ sign-in deliver user info back here, which asks the presenter to log in; the presenter may
 * then call openSetPassword to route through binding a phone, ending in openBindPhone with the
 * stored QQ or WeChat data. Each fragment is cached in a field and nulled when popped, so the next
 * show builds a fresh one with current arguments.
 */
package com.lornelia.cloud.app.quicklogin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindString;
import butterknife.BindView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.quicklogin.bindphonenumber.BindPhoneNumberFragment;
import com.lornelia.cloud.app.quicklogin.onekeylogin.OneKeyLoginFragment;
import com.lornelia.cloud.app.quicklogin.passwordlogin.PasswordLoginFragment;
import com.lornelia.cloud.app.quicklogin.resetpassword.ResetPasswordFragment;
import com.lornelia.cloud.app.quicklogin.sendtheverificationcode.SendTheVerificationCodeFragment;
import com.lornelia.cloud.app.quicklogin.verificationcodelogin.VerificationCodeLoginFragment;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.QQUserInfoRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.framework.helper.PermissionHelper;
import com.dalong.matisse.util.ActivityStackManager;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.wiget.dialog.MessageDialog;
import com.lornelia.cloud.wiget.view.CustomVideoView;
import com.lornelia.cloud.wiget.view.QuickLoginView;
import com.lornelia.cloud.wxapi.WechatApiHelper;
import com.lornelia.gamestream.core.utils.GSLog;
import com.google.gson.JsonSyntaxException;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.List;

/**
 * 手机号一键登录和验证码登录
 */
public class QuickLoginActivity extends BaseAcitivity implements QuickLoginContract.View, QuickLoginView.QuickLoginListener, WechatApiHelper.WechatLoginCallback {

    /**
     * Extra key that start writes and showInitialLogin reads to choose between code and password
     * login.
     */
    private static final String QUICK_LOGIN_KEY_NAME = "QUICK_LOGIN_KEY";
    /**
     * Numbers formatted into the failure strings, so the shown message tells which failure path
     * produced it.
     */
    private static final int ERROR_CODE_1004 = 1004;
    private static final int ERROR_CODE_1005 = 1005;
    private static final int ERROR_CODE_1006 = 1006;
    private static final int ERROR_CODE_1007 = 1007;
    /**
     * QQ 登陆获取的 信息为空
     */
    private static final int ERROR_CODE_1008 = 1008;
    private static final int ERROR_CODE_1009 = 1009;
    private static final int ERROR_CODE_1010 = 1010;
    private static final int ERROR_CODE_1011 = 1011;
    private static final int ERROR_CODE_1012 = 1012;
    private static final int ERROR_CODE_1001 = 1001;
    private static final int ERROR_CODE_1002 = 1002;
    private static final int ERROR_CODE_1003 = 1003;
    private static final int ERROR_CODE_2000 = 2000;
    /**
     * Launch modes for start. MODE_VERIFICATION_CODE is also the default when the extra is
     * missing, and any other value leads to password login.
     */
    public static final int MODE_VERIFICATION_CODE = 1;

    static {
        // Lets AppCompat inflate vector drawables from resources; a static block runs once, when
        // the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    public static final int MODE_PASSWORD = 2;
    /**
     * phone is the last known number: seeded from prefs in initViews, overwritten by a one-key
     * tap, and passed to fragments when they are created. mobile is set by openSetPassword and
     * reused when a bind-flow code is entered.
     */
    private String phone = "", mobile = "";
    /**
     * The same fragment class serves two roles: loginCodeFragment is the root code-login screen,
     * forgetPasswordFragment the pushed forgot-password screen.
     */
    private VerificationCodeLoginFragment loginCodeFragment;
    private VerificationCodeLoginFragment forgetPasswordFragment;
    private SendTheVerificationCodeFragment sendCodeFragment;
    private ResetPasswordFragment resetPasswordFragment;
    @BindView(R.id.quick_login_loading)
    FrameLayout mLoadingView;
    /**
     * Set in onDestroy and reported inverted by isActive.
     */
    private boolean destroyed = false;
    /**
     * True while the loading overlay is meant to block input; onBackPressed ignores back while it
     * is set.
     */
    private boolean loading = false;
    private PasswordLoginFragment passwordLoginFragment;
    private OneKeyLoginFragment oneKeyLoginFragment;
    /**
     * Created only on the one-key path in initViews and released in onDestroy, so it can be null
     * elsewhere.
     */
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    private IUiListener qqListener;
    private BindPhoneNumberFragment bindPhoneFragment;
    @BindView(R.id.custom_video_view)
    CustomVideoView mVideoView;
    /**
     * Time of the last accepted WeChat tap, used to throttle repeats within 2000 ms.
     */
    long lastWechatTapTime;//记录点击时间
    DLSnackbar snackbar;
    /**
     * Time of the last accepted QQ tap, same 2000 ms throttle.
     */
    long lastQqTapTime;// 记录qq 登陆点击时间
    @BindString(R.string.one_key_login_failed)
    String mStrFaildOneKeyLogin;
    @BindString(R.string.qq_login_failed)
    String mStrQQLoginFailed;

    private QuickLoginContract.Presenter presenter;
    /**
     * Set by onWechatUserInfo; openBindPhone reads it for any non-QQ login type.
     */
    private WechatUserInfoRes wechatUserInfo;
    /**
     * Set when QQ returns usable info; openBindPhone reads it for login type "3".
     */
    private QQUserInfoRes qqUserInfo;
    private void showInitialLogin() {
        // Example: extra 2 gives password login; a missing extra falls back to 1 and shows code
        // login.
        int mode = getIntent().getIntExtra(QUICK_LOGIN_KEY_NAME, MODE_VERIFICATION_CODE);
        if (mode == MODE_VERIFICATION_CODE) {
            showVerificationLogin(true);
        } else {
            showPasswordLogin();
        }
    }

    private void showPasswordLogin() {
        // Built once and reused, so the phone given to newInstance is whatever was known at first
        // creation.
        if (passwordLoginFragment == null) {
            passwordLoginFragment = PasswordLoginFragment.newInstance(phone);
            passwordLoginFragment.setListener(new PasswordLoginFragment.OnForgetPasswordListener() {
                @Override
                public void onForgetPassword() {
                    // Forgot password opens the non-code variant, which pushes the reset-password
                    // flow.
                    showVerificationLogin(false);
                }
            });
        }
        // Shown with replace, unlike the reset, bind and send-code screens, which use
        // startFragment and are later dismissed by popping the back stack.
        replace(R.id.frame_container, passwordLoginFragment, "PasswordLoginFragment");
    }

    /**
     * 隐藏提示框
     */
    private void dismissSnackbar(){
        // Only the snackbar made by showSnackbar is tracked; those from showSnackbarMessage are
        // not stored and cannot be dismissed here.
        if (null != snackbar && snackbar.isShown()){
            snackbar.dismiss();
        }
    }

    private void initTokenListener() {
        // Receives the carrier token result. UI work is posted with runOnUiThread so it runs on
        // the main thread whichever thread the helper calls back on.
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenFailed(String reason) {
                // Closes the auth page first, then falls back to code login with failure code
                // 1003.
                authHelper.quitAuthActivity();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoginFailed(String.format(mStrFaildOneKeyLogin, ERROR_CODE_1003));
                    }
                });

            }

            @Override
            public void onTokenSuccess(final String token) {
                    // Logs the token itself.
                    GSLog.info("----> " + token);
                    QuickLoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty token counts as failure 1002; otherwise the presenter logs
                            // in with the phone saved when the one-key button was tapped.
                            if (!TextUtils.isEmpty(token)) {
                                presenter.oneKeyLogin(phone, token);
                            } else {
                                showLoginFailed(String.format(mStrFaildOneKeyLogin, ERROR_CODE_1002));
                            }
                        }
                    });
                    // Runs right after posting, so the auth page may close before the posted
                    // Runnable executes.
                    authHelper.quitAuthActivity();
            }

        };
    }

    /**
     * 初始化qq登陆监听
     */
    private void initQqListener() {
        // Every outcome funnels into onQqUserInfo: cancel with its own string, 1007 for a null
        // response, 1008 for an empty JSON object, 1009 for a null parse result, a Gson syntax
        // error or an SDK error.
        qqListener = new IUiListener() {

            @Override
            public void onCancel() {
                onQqUserInfo(false, null, getContext().getString(R.string.qq_login_cancel));
            }

            @Override
            public void onComplete(Object response) {
                if (null == response) {
                    onQqUserInfo(false, null, String.format(mStrQQLoginFailed,ERROR_CODE_1007));
                    return;
                }
                // The cast assumes the SDK hands back a JSONObject; length counts its keys, so {}
                // is treated as empty.
                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse.length() == 0) {
                    onQqUserInfo(false, null, String.format(mStrQQLoginFailed,ERROR_CODE_1008));
                    return;
                }
                try {
                    // Parses the JSON text into QQUserInfoRes; the stored token and open id are
                    // later used by saveQqToken and openBindPhone.
                    QQUserInfoRes qqUserInfoRes = GsonHelper.getGson().fromJson(response.toString(), QQUserInfoRes.class);
                    if (null != qqUserInfoRes){
                        qqUserInfo = qqUserInfoRes;
                        saveQqToken(qqUserInfo);
                        onQqUserInfo(true, qqUserInfoRes,"");
                    }else {
                        onQqUserInfo(false, null, String.format(mStrQQLoginFailed,ERROR_CODE_1009));
                    }
                } catch (JsonSyntaxException e) {
                    onQqUserInfo(false, null, String.format(mStrQQLoginFailed,ERROR_CODE_1009));
                }
            }

            @Override
            public void onError(UiError uiError) {
                // An SDK error detail, when present, is appended after a space; otherwise only the
                // formatted 1009 message is shown.
                String errorMsg = "";
                if (!TextUtils.isEmpty(uiError.errorDetail))
                    errorMsg = uiError.errorDetail;
                onQqUserInfo(false, null, String.format(mStrQQLoginFailed,ERROR_CODE_1009)+" "+errorMsg);
            }
        };
    }

    /**
     * Plays the screen's background video in a loop. Restarting from onCompletion makes it repeat.
     */
    private void playBackgroundVideo() {
        try {
            // The audio focus request call is limited to API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mVideoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }
            // android.resource URI into this app's own package, so the clip ships with the APK.
            mVideoView.setVideoURI(Uri.parse("android.resource://" + DalongApplication.getInstance().getPackageName() + "/2131689474"));
            mVideoView.start();
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mVideoView.start();
                }
            });
        } catch (IllegalStateException e) {
        }
    }

    /**
     * phoneNumber is captured by the listener and passed as the third argument of
     * showSendCodeFragment, while onNext's phone is the number the user typed.
     */
    private void showBindPhoneFragment(final String phoneNumber) {
        if (bindPhoneFragment == null) {
            bindPhoneFragment = BindPhoneNumberFragment.newInstance(phoneNumber);
            bindPhoneFragment.setListener(new BindPhoneNumberFragment.OnBindPhoneListener() {
                @Override
                public void onBack() {
                    // Pops the screen, then destroys and nulls the cached fragment so the next
                    // show builds one with the current number.
                    popFragmentBackStack(null);
                    if (bindPhoneFragment != null) {
                        bindPhoneFragment.onDestroy();
                        bindPhoneFragment = null;
                    }
                }

                @Override
                public void onNext(String phone) {
                    showSendCodeFragment(phone, false, phoneNumber);
                }
            });
        }
        startFragment(R.id.frame_container, bindPhoneFragment, "BindPhoneNumberFragment");
    }

    private void showOneKeyLoginFragment(String phone) {
        if (oneKeyLoginFragment == null) {
            oneKeyLoginFragment = OneKeyLoginFragment.newInstance(phone);
            oneKeyLoginFragment.setListener(new OneKeyLoginFragment.OnOneKeyLoginListener() {
                @Override
                public void onOneKeyLogin(String phone) {
                    QuickLoginActivity.this.phone = phone;
                    hideKeyBoard();
                    if (null != authHelper)
                    authHelper.getAuthToken(5000);
                    // The overlay also sets loading, blocking back until showLoginFailed or
                    // another path hides it.
                    showloading("");
                }
            });
        }
        replace(R.id.frame_container, oneKeyLoginFragment, "OneKeyLoginFragment");
    }

    /**
     * Shared failure path: message, fall back to the code-login root, and clear the overlay and
     * loading flag.
     */
    private void showLoginFailed(String message) {
        showSnackbarMessage(message,2,-1);
        showVerificationLogin(true);
        hideloading();
    }

    private void showResetPasswordFragment(String phone) {
        // Built once per visit; onBack clears it, so a new reset screen picks up the newly given
        // phone.
        if (resetPasswordFragment == null) {
            GSLog.info("--doResetPassword---> " + phone);
            resetPasswordFragment = ResetPasswordFragment.newInstance(phone);
            resetPasswordFragment.setListener(new ResetPasswordFragment.OnBackListener() {
                @Override
                public void onBack() {
                    popFragmentBackStack(null);
                    if (resetPasswordFragment != null) {
                        resetPasswordFragment.onDestroy();
                        resetPasswordFragment = null;
                    }
                }
            });
        }
        startFragment(R.id.frame_container, resetPasswordFragment, "ResetPasswordFragment");
    }

    private void popFragmentBackStack(String name) {
        // A null name with flags 0 pops only the top back-stack entry, and FragmentManager runs it
        // asynchronously.
        getSupportFragmentManager().popBackStack(name, 0);
    }

    /**
     * Used by showFailure for server code 10006, showing the server's message under the bind-phone
     * title.
     */
    private void showBindPhoneDialog(String message) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(getString(R.string.bind_phone_number_title));
        messageDialog.setContent(message);
        messageDialog.show();
    }


    private void showSnackbar(String message){
        // Kept in a field so dismissSnackbar can hide it later; it uses style 0, while failure
        // calls through showSnackbarMessage use 2.
        snackbar = DLSnackbar.make(getWindow().getDecorView(), message, -1)
                .setPreDefinedStyle(0);
        snackbar.show();
    }
    private void showVerificationLogin(boolean needCode) {
        // needCode true shows the root code-login screen via replace; false pushes the
        // forgot-password screen.
        if (needCode) {
            if (loginCodeFragment == null) {
                loginCodeFragment = VerificationCodeLoginFragment.newInstance(true, phone);
                loginCodeFragment.setListener(new VerificationCodeLoginFragment.OnVerificationCodeListener() {

                    @Override
                    public void onNext(String phone, boolean isCodeLogin) {
                        // Only a code-login result acts here, opening the send-code step with
                        // loginIfNotSet true, so the entered code logs in by SMS.
                        if (isCodeLogin) {
                            hideKeyBoard();
                            showSendCodeFragment(phone, true, "");
                        }
                    }

                    // Empty because this is the root screen; back is handled in onBackPressed.
                    @Override
                    public void onBack() {

                    }
                });
            }
            replace(R.id.frame_container, loginCodeFragment, "VerificationCodeLoginFragment");
        } else {
            if (forgetPasswordFragment == null) {
                forgetPasswordFragment = VerificationCodeLoginFragment.newInstance(false, phone);
                forgetPasswordFragment.setListener(new VerificationCodeLoginFragment.OnVerificationCodeListener() {

                    @Override
                    public void onNext(String phone, boolean isCodeLogin) {
                        // The forgot-password instance moves on only for a non-code result, to the
                        // reset screen for that phone.
                        if (!isCodeLogin) {
                            showResetPasswordFragment(phone);
                        }
                    }

                    @Override
                    public void onBack() {
                        // Pops this pushed screen and drops the cached instance so it is rebuilt
                        // next time.
                        popFragmentBackStack(null);
                        if (forgetPasswordFragment != null) {
                            forgetPasswordFragment.onDestroy();
                            forgetPasswordFragment = null;
                        }
                    }
                });
            }
            startFragment(R.id.frame_container, forgetPasswordFragment, "InputForgetPasswordFragment");
        }
    }

    @Override
    public void onPrivacyClick() {
        openPrivacyPolicy();
    }

    @Override
    public void onTermsClick() {
        openTermsOfService();
    }

    @Override
    public void onWechatLoginClick() {//微信登陆
        // Example: a tap at 0 ms sends the request, a tap at 1500 ms only repeats the tip, a tap
        // at 2500 ms sends again.
        if (System.currentTimeMillis() - lastWechatTapTime < 2000) {
            showSnackbar(getString(R.string.start_wechat_tip));
            return;
        }
        showSnackbar(getString(R.string.start_wechat_tip));
        // The timestamp is set before the install check, so the throttle applies even when WeChat
        // is missing.
        lastWechatTapTime = System.currentTimeMillis();
        IWXAPI api = App.wxApi;
        if (null != api) {
            if (!api.isWXAppInstalled()) {
                showSnackbarMessage(getString(R.string.install_wechat_login),2,-1);
                return;
            }
            // Registers this activity on the shared helper before sending the auth request;
            // onDestroy clears it again. Results arrive in onWechatUserInfo or onQuickLoginResult.
            WechatApiHelper.getInstance().setLoginCallback(this);
            WechatApiHelper.getInstance().sendAuthRequest();
        }
    }

    @Override
    public void onQqLoginClick() {// QQ 登陆
        // Same 2000 ms throttle as WeChat, on its own timestamp.
        if (System.currentTimeMillis() - lastQqTapTime < 2000) {
            showSnackbar(getString(R.string.start_qq_tip));
            return;
        }
        showSnackbar(getString(R.string.start_qq_tip));
        lastQqTapTime = System.currentTimeMillis();
        Tencent tencent = App.tencent;
        if (null == tencent) return;
        if (!tencent.isQQInstalled(DalongApplication.getInstance())){
            showSnackbarMessage(getString(R.string.tip_install_qq_login),2,-1);
            return;
        }
        // Starts QQ login with scope "all"; the result comes back through onActivityResult into
        // qqListener.
        App.tencent.login(this, "all", qqListener);
    }

    @Override
    public void onPasswordLoginClick() {
        showPasswordLogin();
    }

    @Override
    public void onSwitchToCodeLogin() {
        showVerificationLogin(true);
    }

    @Override
    public void onTouristLogin() {
        // Records the tourist event, then leaves through goHome.
        ObtarenAgent.track(AppInfo.getContext(),"tourist_model");
        goHome();
    }

    protected void goHome() {
        // Opens home, marks the user as a visitor, logs a Umeng event, asks the presenter for a
        // tourist login, then closes this screen.
        HomePageActivityNew.startCleared(this);
        UserUtils.setUserType("visitor");
        MobclickAgent.onEvent(this, "DL_04");
        if (UserUtils.getUserType().equals("visitor")) {
            presenter.requestTouristLogin();
        }
        finish();
    }
    protected void openPrivacyPolicy() {
        WebViewActivity.openWebViewByType(this, getString(R.string.privacy_statement_title),
                AppConstants.privacyPolicyUrl);
    }

    protected void openTermsOfService() {
        WebViewActivity.openWebViewByType(this, getString(R.string.terms_of_service_title),
                AppConstants.serviceClauseUrl);
    }

    @Override
    public void finish() {
        // Overriding finish gives every exit path, including login success and goHome, the same
        // exit animation.
        super.finish();
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    public void hideloading() {
        // The flag clears at once, but hiding is posted to the view's queue, so this may be called
        // from any thread.
        loading = false;
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the view still exists before calling back.
        return !destroyed;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_login;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Order matters: qqListener must exist before a QQ tap, and phone must be loaded before
        // any fragment is created with it.
        playBackgroundVideo();
        initQqListener();
        phone = SharedPrefs.getValue(this, "UserPhone", "");
        boolean isPermissionOpen = PermissionHelper.checkPermissions(new String[]{
                Manifest.permission.READ_PHONE_STATE});
        if (!isPermissionOpen) {
            initTokenListener();
            authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
            authHelper.setDebugMode(false);
            // A null result counts as not usable, so the screen falls back to showInitialLogin.
            InitResult result = authHelper.checkAuthEnvEnable();
            boolean isFetched = result != null && result.isCan4GAuth();
            if (ApkInstallUtil.isLimitedVersion()||!isFetched) {
                showInitialLogin();
            } else {
                // Number for the one-key screen: saved phone first, then the SIM number the helper
                // reports, else empty.
                String num = !TextUtils.isEmpty(phone) ? phone : (!TextUtils.isEmpty(
                        result.getSimPhoneNumber()) ? result.getSimPhoneNumber() : "");
                showOneKeyLoginFragment(num);
            }
        } else {
            showInitialLogin();
        }
        new QuickLoginPresenter(this).start();
        // A limited build ends on code login even if another screen was chosen above.
        if (ApkInstallUtil.isLimitedVersion()) {
            showVerificationLogin(true);
        }
    }

    @Override
    public void onNetChangeListener(int netState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录回调的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Forwards the QQ results to qqListener before the default handling.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is active.
        if (loading) return;
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        GSLog.info("-backStackEntryCount--> " + backStackCount);
        // With at least one back-stack entry, only the first fragment in the manager's list is
        // inspected; with none, the default back runs and the activity usually closes.
        if (backStackCount >= 1) {
            VerificationCodeLoginFragment verificationCodeLoginFragment = null;
            ResetPasswordFragment resetPasswordF = null;
            BindPhoneNumberFragment bindPhoneF = null;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                Fragment fragment = fragments.get(0);
                if (fragment instanceof SendTheVerificationCodeFragment) {
                    SendTheVerificationCodeFragment sendCodeF = (SendTheVerificationCodeFragment) fragment;
                    // For the send-code screen nothing is popped here; a listener is installed
                    // that pops and clears sendCodeFragment when that fragment reports back.
                    sendCodeF.setOnBackListener(new SendTheVerificationCodeFragment.OnBackListener() {
                        @Override
                        public void onBack() {
                            popFragmentBackStack(null);
                            if (sendCodeFragment != null) {
                                sendCodeFragment.onDestroy();
                                sendCodeFragment = null;
                            }
                        }
                    });
                }

                if (fragment instanceof VerificationCodeLoginFragment) {
                    verificationCodeLoginFragment = (VerificationCodeLoginFragment) fragment;
                    // Each matched pushed screen pops one entry; its cached field is cleared below
                    // so it is rebuilt next time.
                    popFragmentBackStack(null);
                }
                if (fragment instanceof ResetPasswordFragment) {
                    resetPasswordF = (ResetPasswordFragment) fragment;
                    popFragmentBackStack(null);
                }

                if (fragment instanceof BindPhoneNumberFragment) {
                    bindPhoneF = (BindPhoneNumberFragment) fragment;
                    popFragmentBackStack(null);
                }
            }
            // Clears the forgot-password cache whenever the first fragment was any
            // VerificationCodeLoginFragment.
            if (verificationCodeLoginFragment != null && forgetPasswordFragment != null) {
                forgetPasswordFragment.onDestroy();
                forgetPasswordFragment = null;
            }

            if (resetPasswordF != null && resetPasswordFragment != null) {
                resetPasswordFragment.onDestroy();
                resetPasswordFragment = null;
            }

            if (bindPhoneF != null && bindPhoneFragment != null) {
                bindPhoneFragment.onDestroy();
                bindPhoneFragment = null;
            }
        } else {
            super.onBackPressed();
            System.gc();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Enter animation is set before super.onCreate, as the screen is being created.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty without calling super, so no fragment or view state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Also empty without super, so nothing is written to the persistable bundle either.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this isActive returns false; the presenter, auth helper, video and WeChat callback
        // are then released.
        destroyed = true;
        presenter.onDestroy();
        if (authHelper != null) {
            authHelper.onDestroy();
            authHelper = null;
            tokenListener = null;
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        // Drops the shared helper's reference to this activity so no WeChat callback reaches a
        // destroyed screen.
        WechatApiHelper.getInstance().setLoginCallback(null);
    }

    @Override
    protected void onRestart() {
        // Restarts the video that onStop stopped.
        playBackgroundVideo();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoView.stopPlayback();
    }

    @Override
    public void showloading(String msg) {
        // Sets visibility directly, unlike hideloading, so it must be called on the main thread;
        // msg is not used.
        mLoadingView.setVisibility(View.VISIBLE);
        loading = true;
    }

    @Override
    public void showMessage(String message) {
        // Gravity 0 here, while failure messages use -1.
        showSnackbarMessage(message,2,0);
    }
    private void showSendCodeFragment(final String phone, final boolean loginIfNotSet, String mNormalPhoneNum) {
        // Built once; later calls reuse it with its first phone and mode until onClose or back
        // clears it.
        if (sendCodeFragment == null) {
            sendCodeFragment = SendTheVerificationCodeFragment.newInstance(phone, loginIfNotSet, mNormalPhoneNum);
            sendCodeFragment.setListener(new SendTheVerificationCodeFragment.OnSendCodeListener() {
                @Override
                public void onClose(boolean goBack) {
                    popFragmentBackStack(null);
                    if (sendCodeFragment != null) {
                        sendCodeFragment.onDestroy();
                        sendCodeFragment = null;
                    }
                }

                @Override
                public void onCodeEntered(String enteredPhone, String code) {
                    // In the code-login flow the entered number and code are sent as an SMS login
                    // request.
                    if (loginIfNotSet) {
                        DlLoginReq request = new DlLoginReq();
                        request.setMobile(enteredPhone);
                        request.setSms_code(code);
                        request.setLogin_type(QuickLoginPresenter.LoginType.SMS_LOGIN);
                        showloading("");
                        presenter.loginWithRequest(request);
                        return;
                    }
                    // Otherwise it is the bind flow: openBindPhone receives the stored mobile as
                    // its login type, with this fragment's phone and the code.
                    openBindPhone(mobile, phone, code, null);
                }
            });
        }
        startFragment(R.id.frame_container, sendCodeFragment, "SendVerificationCodeFragment");
    }
    @Override
    public void setPresenter(QuickLoginContract.Presenter presenter) {
        // The only place presenter is set; the code above calls it without a null check.
        this.presenter = presenter;
    }

    /**
     * 显示提示条
     */
    @Override
    public void showSnackbarMessage(String message, int severity, int gravityT) {
        // Builds a new snackbar each time; it is not stored, so dismissSnackbar cannot hide it.
        DLSnackbar.make(getWindow().getDecorView(), message, gravityT).setPreDefinedStyle(severity).show();
    }
    @Override
    public void showLoginResult(boolean isSuccess, String msg) {
        // Success opens home and closes this screen; any failure shows code 1006 and returns to
        // code login.
        if (isSuccess) {
            hideKeyBoard();
            HomePageActivityNew.startCleared(this);
            finish();
        } else {
            showLoginFailed(String.format(mStrFaildOneKeyLogin,ERROR_CODE_1006));
        }
    }

    @Override
    public void onQqUserInfo(boolean success, QQUserInfoRes data, String errorMsg) {
        if (success) {
            // Login type "3" with the QQ open id; the presenter may answer with openSetPassword to
            // start the bind flow.
            saveQqToken(data);
            qqUserInfo = data;
            presenter.login("3", data.getOpenid());
        } else {
            // Failures are shown and also reported as a login statistics event.
            showSnackbarMessage(errorMsg,2,-1);
            StatisticsUtils.reportEvent(ResourceUtils.getString(R.string.login, new Object[0]),
                    "", errorMsg);
        }
    }

    @Override
    public void onWechatUserInfo(boolean success, WechatUserInfoRes data, String errorMsg) {
        // Logs the full user info as JSON.
        GSLog.info("--onGetWechatUserInfo---> " + success + " data = " + GsonHelper.getGson().toJson(data) + " errorMsg " + errorMsg);
        if (success) {
            wechatUserInfo = data;
            // Login type "4" with the WeChat union id.
            presenter.login("4", data.getUnionid());
        } else {
            showSnackbarMessage(errorMsg,2,-1);
        }
    }

    @Override
    public void openSetPassword(String mobile) {//跳转到绑定手机号界面
        // The stored mobile is passed to openBindPhone when the code is entered.
        this.mobile = mobile;
        showBindPhoneFragment(mobile);
    }

    /**
     * @param loginType 登陆类型，"3" 为 QQ，其余为微信
     * @param phone      手机号
     * @param code       验证码
     * @param password   未使用
     */
    @Override
    public void openBindPhone(String loginType, String phone, String code, String password) {
        // Hides the throttle tip and shows the overlay before sending. The matching QQ or WeChat
        // field must already be set by onQqUserInfo or onWechatUserInfo.
        dismissSnackbar();
        showloading("");
        DlLoginReq request = new DlLoginReq();
        if ("3".equals(loginType)) {//qq 登陆
            request.setMobile(phone);
            request.setSms_code(code);
            request.setAccess_token(qqUserInfo.getAccess_token());
            request.setOpen_id(qqUserInfo.getOpenid());
            // QQ requests read their unique id from prefs, while WeChat requests use the union id.
            request.setUnique_id(SharedPrefs.getValue("QQ_WX_UNIQUE_ID",""));
            request.setLogin_type(QuickLoginPresenter.LoginType.QQ_LOGIN);
            presenter.loginWithRequest(request);
        } else {
            request.setMobile(phone);
            request.setSms_code(code);
            request.setAccess_token(wechatUserInfo.getAccess_token());
            request.setOpen_id(wechatUserInfo.getOpenid());
            request.setUnique_id(wechatUserInfo.getUnionid());
            request.setLogin_type(QuickLoginPresenter.LoginType.WX_LOGIN);
            presenter.loginWithRequest(request);
        }
    }
    /**
     * 保存 QQ token 信息
     */
    private void saveQqToken(QQUserInfoRes data) {
        // Does nothing without a Tencent instance, and stores the token only when token, expiry
        // and open id are all non-empty.
        if (null == App.tencent) return;
        String mAccessToken = data.getAccess_token();
        String mExpiresIn = data.getExpires_in();
        String mOpenId = data.getOpenid();
        if (!TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mExpiresIn) && !TextUtils.isEmpty(mOpenId)) {
            App.tencent.setAccessToken(mAccessToken, mExpiresIn);
            App.tencent.setOpenId(mOpenId);
        }
    }
    @Override
    public void onQuickLoginResult(boolean success, String data, String msg) {
        GSLog.info("---onQuickLogin---> " + success + " data = " + data + " errorMsg = " + msg);
        // On success the returned data goes to presenter.wechatLogin; failures are shown and
        // reported like the QQ ones.
        if (success) {
            presenter.wechatLogin(data);
        } else {
            showSnackbarMessage(msg,2,-1);
            StatisticsUtils.reportEvent(ResourceUtils.getString(R.string.login, new Object[0]),
                    "", msg);
        }
    }

    @Override
    public void showFailure(int code, String message) {
        hideloading();
        // Server code 10006 shows the bind-phone dialog; any other code shows a snackbar. The
        // overlay is hidden either way.
        if (code == 10006) {
            showBindPhoneDialog(message);
        } else {
            showSnackbarMessage(message,2,-1);
        }
    }

    public static void start(Context context, int loginMode) {
        // Closes any open home screen before opening login.
        ActivityStackManager.getInstance().finishActivity(HomePageActivityNew.class);
        Intent intent;
        // A null context uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity outside an activity context.
        if (context == null) {
            intent = new Intent(DalongApplication.getInstance(), QuickLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, QuickLoginActivity.class);
        }
        intent.putExtra(QUICK_LOGIN_KEY_NAME, loginMode);
        if (context == null) {
            DalongApplication.getInstance().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
