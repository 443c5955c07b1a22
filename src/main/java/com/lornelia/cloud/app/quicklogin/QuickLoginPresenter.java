/*
 * Drives the quick-login screen: each public login method starts an asynchronous request, and
 * callbacks built once in the constructor turn the replies into View calls. Flows chain into one
 * another: a WeChat code is exchanged for an access token and then for user info, one-key and
 * third-party replies that carry a mobile and password fall through to loginWithAccount, and
 * backend and tourist logins finish in LoginMode.requestLogin. Request handles are kept in fields
 * so onDestroy can cancel them, and loginType carries the last login() argument over to the
 * third-party callback.
 */
package com.lornelia.cloud.app.quicklogin;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.login.LoginApi;
import com.lornelia.cloud.api.login.LoginApi2;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.bean.TouristsAccount;
import com.lornelia.cloud.callback.OneKeyLoginCallback;
import com.lornelia.cloud.callback.QqWxLoginCallback;
import com.lornelia.cloud.callback.WechatAccessCodeCallback;
import com.lornelia.cloud.callback.WechatUserInfoCallback;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.DlLoginResult;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;
import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.mvp.base.BaseView;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.repository.WechatAuthRepository;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtils;
import com.lornelia.cloud.wiget.dialog.MessageDialog;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickLoginPresenter implements QuickLoginContract.Presenter {
    private QuickLoginContract.View view;

    private LoginApi loginApi;
    private LoginApi2 wechatLoginApi;
    private OneKeyLoginCallback oneKeyLoginCallback;
    /**
     * Handles of in-flight requests; each is overwritten by the next request of its kind and
     * cancelled in onDestroy.
     */
    private Call loginCall;
    private Call qqWxLoginCall;
    private Call wechatAccessCall;
    private Call wechatUserInfoCall;
    private Call touristCall;
    private WechatAccessCodeCallback wechatAccessCallback;
    private WechatUserInfoCallback wechatUserInfoCallback;
    private QqWxLoginCallback qqLoginCallback;
    private OneKeyLoginCallback phoneLoginCallback;
    /**
     * Set by login() and read later by qqLoginCallback, so it holds the type of the most recent
     * login() call when the reply arrives.
     */
    private String loginType;

    QuickLoginPresenter(QuickLoginContract.View view) {
        this.view = view;
        // Registers this presenter with the view before any request can start, so user actions on
        // the view can reach it.
        this.view.setPresenter(this);
        loginApi = new LoginApi();
        wechatLoginApi = new LoginApi2();

        // Used by oneKeyLogin: a successful reply that carries both a mobile and a password
        // becomes an account login; anything else, including an empty mobile or password, reports
        // a failed result with the server message.
        phoneLoginCallback = new OneKeyLoginCallback() {
            @Override
            public void onOneKeyLogin(OneKeyLoginRes oneKeyLoginRes) {
                if (oneKeyLoginRes.isSuccess() && oneKeyLoginRes.getData() != null && !TextUtils.isEmpty(oneKeyLoginRes.getData().getMobile()) && !TextUtils.isEmpty(oneKeyLoginRes.getData().getPwd())) {
                    loginWithAccount(oneKeyLoginRes.getData().getMobile(), oneKeyLoginRes.getData().getPwd());
                } else {
                    view.showLoginResult(false, oneKeyLoginRes.getMsg());
                }
            }

            @Override
            public void onOneKeyLoginError(String message) {
                view.showLoginResult(false, message);
            }
        };

        // Second step of the WeChat flow. wechatUserInfoCallback is assigned only below, but this
        // works because the field is read when the reply arrives, after the constructor has
        // finished; a failure skips the user-info request and goes to the view with null data.
        wechatAccessCallback = new WechatAccessCodeCallback() {
            @Override
            public void onWechatAccessCode(boolean success, WechatAccessCodeRes wechatAccessCodeRes, String msg) {
                if (success) {
                    wechatUserInfoCall = wechatLoginApi.requestUserInfo(wechatAccessCodeRes.getAccess_token(), wechatUserInfoCallback);
                } else {
                    view.onWechatUserInfo(false, null, msg);
                }
            }


        };

        wechatUserInfoCallback = new WechatUserInfoCallback() {
            @Override
            public void onWechatUserInfo(boolean success, WechatUserInfoRes wechatUserInfoRes, String msg) {
                view.onWechatUserInfo(success, wechatUserInfoRes, msg);
            }
        };

        // Handles replies to login(): the unique id is saved even when the call failed, then on
        // success code 10001 opens phone binding with empty openId and token, code 10000 opens
        // set-password, and any other code or a failed call only shows the message.
        qqLoginCallback = new QqWxLoginCallback() {
            @Override
            public void onQqWxLogin(boolean success, OneKeyLoginRes oneKeyLoginRes, String msg, String uniqueId) {
                if (!view.isActive()) {
                    return;
                }
                SharedPrefs.putValue("QQ_WX_UNIQUE_ID", uniqueId);

                view.hideloading();
                if (success) {
                    if (oneKeyLoginRes.getCode() == 10001) {
                        view.openBindPhone(loginType, "", "", uniqueId);
                    } else if (oneKeyLoginRes.getCode() == 10000) {
                        view.openSetPassword(loginType);
                    } else {
                        view.showMessage(msg);
                    }
                } else {
                    view.showMessage(msg);
                }
            }
        };

        // Handles replies to doQQOrWechatLogin: only code 10000 with the success flag and both
        // mobile and password continues to loginWithAccount; any other code, or 10000 without both
        // fields, goes to showFailure with the server code, and a transport error uses code 1.
        oneKeyLoginCallback = new OneKeyLoginCallback() {
            @Override
            public void onOneKeyLogin(OneKeyLoginRes oneKeyLoginRes) {
                if (oneKeyLoginRes.getCode() == 10000) {
                    if (oneKeyLoginRes.isSuccess() && oneKeyLoginRes.getData() != null && !TextUtils.isEmpty(oneKeyLoginRes.getData().getMobile()) && !TextUtils.isEmpty(oneKeyLoginRes.getData().getPwd())) {
                        loginWithAccount(oneKeyLoginRes.getData().getMobile(), oneKeyLoginRes.getData().getPwd());
                    } else {
                        view.showFailure(oneKeyLoginRes.getCode(), oneKeyLoginRes.getMsg());
                    }
                } else {
                    view.showFailure(oneKeyLoginRes.getCode(), oneKeyLoginRes.getMsg());
                }
            }

            @Override
            public void onOneKeyLoginError(String message) {
                view.showFailure(1, message);
            }
        };
    }



    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void start() {

    }

    @Override
    public void requestTouristLogin() {
        // The signature is built from params before auth is added, so auth is not part of the
        // signed string and this order of puts matters.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_unique", IdentityManager.getDeviceId(AppInfo.getContext()));

        String sign = ParamSigner.buildSignString(params);
        String encrypt = AuthUtil.createAuth(sign);
        params.put("auth", encrypt);

        touristCall = ApiFactory.getApi().create_tourists_system(params);
        touristCall.enqueue(new Callback<TouristsAccount>() {
            @Override
            public void onFailure(Call<TouristsAccount> call, Throwable t) {
                // onDestroy cancels touristCall and Retrofit reports a cancelled call through
                // onFailure, so this return keeps the timeout toast from appearing after the
                // screen has closed.
                if (call.isCanceled()) {
                    return;
                }
                showToast(AppInfo.getContext().getResources().getString(R.string.net_timeOut));
            }

            @Override
            public void onResponse(Call<TouristsAccount> call, Response<TouristsAccount> response) {
                // Success needs an HTTP 2xx, a body and the body's own success flag; otherwise the
                // body message is shown if it has one, else a generic server error.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    String uname = response.body().getData().getUname();
                    SharedPrefs.putValue(AppInfo.getContext(), "tourists_uname", uname);
                    LoginBean loginBean = new LoginBean();
                    loginBean.setUname(uname);
                    // Logs in with the new tourist name and no password; status 3 toasts the
                    // listener message, status 1 a generic error, and any other status shows
                    // nothing here.
                    LoginMode.requestLogin(getView().getContext(), loginBean, uname, null, 1, new LoginMode.LoginStatusListener() {
                        @Override
                        public void onStatus(int status, String msg) {
                            if (status == 3) {
                                showToast(msg);
                            } else if (status == 1) {
                                showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                            }
                        }
                    }, null);
                } else if (response.body() != null && !TextUtils.isEmpty(response.body().getMsg())) {
                    showToast(response.body().getMsg());
                } else {
                    showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (touristCall != null) {
            touristCall.cancel();
        }

        if (wechatAccessCall != null) {
            wechatAccessCall.cancel();
        }

        if (wechatUserInfoCall != null) {
            wechatUserInfoCall.cancel();
        }

        if (loginCall != null) {
            loginCall.cancel();
        }


        if (qqWxLoginCall != null) {
            qqWxLoginCall.cancel();
        }
    }

    @Override
    public void login(String openId, String token) {
        // The loading indicator stays up until qqLoginCallback or the auth error path below hides
        // it.
        view.showloading(view.getContext().getString(R.string.common_loading_msg));
        loginType = openId;
        // login type "3" needs an extra code fetched before the request
        if (StringUtils.equals("3", openId)) {
            // The emitted code is passed as the third login argument; on error the loading
            // indicator is cleared and a QQ-failure toast shown, unless the view is already
            // inactive.
            WechatAuthRepository.getAuthObservable()
                    .subscribe(new BaseRequestObserver<String>() {
                        @Override
                        public void onNext(String code) {
                            loginCall = loginApi.login(openId, token, code, qqLoginCallback);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (!view.isActive()) {
                                return;
                            }
                            view.hideloading();
                            ToastUtils.show(ResourceUtils.getString(R.string.qq_login_failed));
                        }
                    });
        } else {
            // Every other type sends no extra code.
            loginCall = loginApi.login(openId, token, null, qqLoginCallback);
        }

    }

    @Override
    public void oneKeyLogin(String openId, String token) {
        // The reply goes to phoneLoginCallback, which may chain into loginWithAccount.
        loginApi.oneKeyLogin(openId, token, phoneLoginCallback);
    }

    @Override
    public void loginWithAccount(String account, String password) {
        // Maps LoginMode statuses onto the view: 1 and any unknown status show a failed result, 3
        // shows the message in a dialog and hides loading without reporting a result; nothing
        // happens once the view is inactive.
        LoginMode.login2(AppInfo.getContext(), account, password, new LoginMode.LoginStatusListener() {
            @Override
            public void onStatus(int status, String msg) {
                if (!view.isActive()) {
                    return;
                }
                if (status == 1) {
                    view.showLoginResult(false, msg);
                } else if (status == 3) {
                    MessageDialog.show(view.getContext(), msg);
                    view.hideloading();
                } else if (status == 2) {//登录成功
                    view.showLoginResult(true, msg);
                } else {
                    view.showLoginResult(false, msg);
                }
            }
        });
    }

    @Override
    public void doQQOrWechatLogin(String req) {
        GSLog.info("-doQQOrWechatLogin-req-> " + req);
        // req is forwarded as an unchanged string; its reply is handled by oneKeyLoginCallback.
        qqWxLoginCall = loginApi.qqWxLogin(req, oneKeyLoginCallback);
    }

    /**
     * Null or empty messages are dropped, so callers can pass server text straight in.
     */
    private void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void wechatLogin(String code) {
        // First step of the WeChat flow; wechatAccessCallback continues with the user-info
        // request.
        wechatAccessCall = wechatLoginApi.requestAccessToken(code, wechatAccessCallback);
    }

    @Override
    public void loginWithRequest(DlLoginReq req) {
        // The endpoint is chosen from the original req's login type while the filled copy is sent:
        // QQ_LOGIN goes to dlQQLogin, WX_LOGIN to dlWXLogin, and every other type, PASSWORD_LOGIN
        // and SMS_LOGIN included, to dlSMSLogin.
        DlLoginReq filledReq = LoginMode.fillLoginRequest(req);
        RxUtil2.subscribe((req.getLogin_type() == LoginType.QQ_LOGIN ? ApiManager.INSTANCE.getBcApi().dlQQLogin(filledReq)
                : req.getLogin_type() == LoginType.WX_LOGIN ? ApiManager.INSTANCE.getBcApi().dlWXLogin(filledReq)
                : ApiManager.INSTANCE.getBcApi().dlSMSLogin(filledReq)).compose(RxUtil2.<DlLoginResult>handleResult()), new BaseRequestObserver<ApiResponse2<DlLoginResult>>() {

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes response) {
                // HTTP error bodies hide loading and show their message in a snackbar with type 2
                // and code -1; a null body only hides loading.
                super.handleHttpExceptionResponse(response);
                view.hideloading();
                if (response != null) {
                    view.showSnackbarMessage(response.getMsg(), 2, -1);
                }
            }

            @Override
            public void onNext(ApiResponse2<DlLoginResult> apiResponse) {
                if (view == null) {
                    return;
                }
                // On the success code, username and token build the LoginBean and cookies are
                // saved before requestLogin runs with the returned username and password;
                // otherwise the server message is toasted, or a generic error when it is empty.
                if (apiResponse.getCode() == ApiResponse.CODE_SUCCESS) {
                    LoginBean data = new LoginBean();
                    data.setUname(apiResponse.getData().getUsername());
                    data.setToken(apiResponse.getData().getToken());
                    LoginMode.saveCookies(apiResponse.getData());
                    LoginMode.requestLogin(getView().getContext(), data, apiResponse.getData().getUsername(), apiResponse.getData().getPassword(), 0, new LoginMode.LoginStatusListener() {
                        @Override
                        public void onStatus(int status, String msg) {
                            // Loading is hidden for every status, but only status 2 reports a
                            // result to the view.
                            view.hideloading();
                            if (status == 3) {
                                showToast(msg);
                            } else if (status == 1) {
                                showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                            } else if (status == 2) {
                                view.showLoginResult(true, msg);
                            }
                        }
                    }, null);

                } else if (!TextUtils.isEmpty(apiResponse.getMsg())) {
                    showToast(apiResponse.getMsg());
                } else {
                    showToast(AppInfo.getContext().getResources().getString(R.string.server_err));
                }
            }
        });
    }

    @Keep
    public enum LoginType {
        QQ_LOGIN, WX_LOGIN, PASSWORD_LOGIN, SMS_LOGIN
    }
}
