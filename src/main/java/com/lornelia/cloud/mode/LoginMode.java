/*
 * Signs a user in through a two-stage password flow, then spreads the resulting account state
 * across preferences, caches, web cookies, the websocket and analytics. loginWithPassword sends a
 * DlLoginReq to the business-center API, keeps the returned cookies, username and token, and calls
 * requestLogin, whose LoginCallback handles the second login response. On success that callback
 * saves token, name and password, rebuilds DLUserInfo, reconnects the websocket and submits the
 * push id. It then chains fetchUserInfo and loginBusiness2 in an order that depends on whether a
 * LoginResultListener was given. Several requests are signed by building a sign string from the
 * parameter map and adding the result under "auth" last.
 */
package com.lornelia.cloud.mode;

import android.content.Context;
import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.util.LogUtil;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.lornelia.cloud.app.push.PushBean;
import com.lornelia.cloud.app.webview.WebCookieHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.bean.UserSettingData;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.config.ObtarenConfig;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.DlLoginResult;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.deviceid.DeviceIdHelper;
import com.lornelia.cloud.event.LoginEvent;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.mode.callback.ModeCallback;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.DeviceInfoUtil;
import com.lornelia.cloud.util.NetCacheUtils;
import com.lornelia.cloud.util.LoginUtil;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lornelia.cloud.util.UserAliasUtil;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.util.WsConnectionManager;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.analytics.core.StatsReporter;
import sdk.analytics.core.util.ClientIdUtil;

/**
 * Holds only static entry points, constants and one nested callback, so all shared state lives in
 * SharedPrefs, AppCache, NetCacheUtils, DLUserManager and WsConnectionManager.
 */
public class LoginMode {
    /**
     * 登录
     */
    public static final int LOGIN_TYPE_PASSWORD = 0;
    /**
     * 自动
     */
    public static final int LOGIN_TYPE_TOKEN = LOGIN_TYPE_PASSWORD + 1;


    /**
     * Receives the outcome of a login step. loginWithPassword and LoginCallback also pass
     * server-supplied codes through unchanged, so values outside these constants can arrive;
     * checkAndRelogin treats anything but STATUS_SUCCESS as failure.
     */
    public interface LoginStatusListener {
        int STATUS_ERROR = 1;//失败
        int STATUS_SUCCESS = 2;//成功
        int STATUS_CODE_3 = 3;//3 结果
        int STATUS_CODE_4 = 4;//4 结果

        void onStatus(int status, String msg);
    }

    /**
     * Reports the loginBusiness2 result: isLoginSuccess is true only when the decrypted body
     * parsed into a non-null SimpleResult, and errorMsg is then empty.
     */
    public interface LoginResultListener {
        void onResult(boolean isLoginSuccess, SimpleResult simpleResult, String errorMsg);
    }

    /**
     * Password login without a result listener, so LoginCallback takes the branch that fires
     * loginBusiness2 with no listener and lets fetchUserInfo report success directly.
     */
    public static void login2(final Context context, final String userName, final String userPsw, LoginStatusListener listener) {
        loginWithPassword(context, userName, userPsw, listener, null);
    }

    /**
     * Registers the stored push id for this user as a fire-and-forget call: failures are ignored
     * and the success flag is only logged.
     */
    public static void submitPushId(String username) {
        PushBean pushBean = AppCache.getPushBean();
        // Without a push registration there is nothing to send, so no request is made.
        if (pushBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>(5);
        params.put("type", "set_pushRegisterId");
        params.put("uname", username);
        params.put("registrationId", pushBean.getPushId());
        params.put("device", pushBean.getDevice());
        // The signature covers the four fields above; auth is added after signing, so it is not
        // part of its own input.
        String auth = ParamSigner.buildSignString(params);
        params.put("auth", AuthUtil.createAuth(auth));
        Call<SimpleResult> call = ApiFactory.getUserApi().setPushRegisterId(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        LogUtil.debug("", "submitPushId2..." + response.body().isSuccess());
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

            }
        });
    }


    /**
     * Used by the token-login branch. It saves a DLUserInfo that holds only the name and websocket
     * token, with no password, and then opens the websocket connection.
     */
    private static void saveUserInfo2(String wssToken, String userName) {
        DLUserInfo userInfo = new DLUserInfo();
        userInfo.setUserName(userName);
        userInfo.setWssToken(wssToken);
        DLUserManager.getInstance().saveUserInfo(userInfo);
        //连接
        WsConnectionManager.getInstance().connect(false);

    }

    private static String getResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Re-runs password login when the stored websocket token contains "android". It logs in with
     * the phone from the "UserPhone" preference, written by fetchUserInfo, and the password saved
     * in DLUserInfo. Any other token is taken as still valid and reports true at once.
     */
    public static void checkAndRelogin(Context context, ModeCallback callback) {
        DLUserInfo userInfo = DLUserManager.getInstance().getUserInfo();
        String name = SharedPrefs.getValue("UserPhone", "");
        if (userInfo.getWssToken().contains("android")) {
            // The callback gets true only for STATUS_SUCCESS, which on this path comes from
            // fetchUserInfo; server codes passed through earlier in the chain count as false.
            login2(context, name, userInfo.getPassword(), new LoginStatusListener() {
                @Override
                public void onStatus(int status, String msg) {
                    if (status == STATUS_SUCCESS) {
                        callback.callback(true);
                    } else {
                        callback.callback(false);
                    }
                }
            });
        } else {
            callback.callback(true);
        }
    }


    /**
     * Reads the server's speed-mode setting and maps it onto the local auto-select-IDC flag.
     */
    private static void fetchSpeedMode(String username) {

        Map<String, String> params = new HashMap<>(2);
        params.put("uname", username);
        String auth = ParamSigner.buildSignString(params);
        params.put("auth", AuthUtil.createAuth(auth));

        ApiFactory.getApi().getAutoSelectIdcMode(params)
                .enqueue(new Callback<ApiResponse<UserSettingData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<UserSettingData>> call, Response<ApiResponse<UserSettingData>> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().isSuccess()) {
                                    if (response.body().getData() != null) {
                                        // A speed_mode of 1 turns auto-selection off; any other
                                        // value, 0 included, turns it on. A failed request, an
                                        // unsuccessful body or missing data leaves the current
                                        // flag unchanged.
                                        if (response.body().getData().getSpeed_mode() == 1) {
                                            UserUtils.setAutoSelectIdc(false);
                                        } else {
                                            UserUtils.setAutoSelectIdc(true);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<UserSettingData>> call, Throwable t) {
                    }
                });
    }


    /**
     * Builds the signed form map for the legacy login endpoint. upasswd is left out when null,
     * trunk when empty, and channel_code and token when there is no partner data, so the signature
     * covers only the keys actually present.
     */
    public static Map<String, String> buildLoginParams(Context context, String userTel, String userPsw) {
        Map<String, String> map = new HashMap();
        int versionCode = ApkInstallUtil.getVersionCode(context, context.getPackageName());
        map.put("uname", userTel);
        if (userPsw != null) {
            map.put("upasswd", userPsw);
        }
        map.put("mark", "1");
        map.put("versioncode", versionCode + "");
        map.put("mac", DeviceInfoUtil.getMac(context));
        map.put("platform", "0");
        if (!TextUtils.isEmpty(App.getTrunk())) {
            map.put("trunk", App.getTrunk());
        }
        PartnerData partnerData = PartnerUtil.getPartnerData(context);
        if (partnerData != null) {
            // The partner token is the auth of the app key and partner id joined as text. For
            // example, key "k1" with id 7 gives createAuth("k17").
            String token = AuthUtil.createAuth(partnerData.getAppKey() + "" + partnerData.getPartnalId());
            map.put("channel_code", partnerData.getChannelId() + "");
            map.put("token", token + "");
        }
        // Signing must stay the last step before auth is added; any key put after this line would
        // be sent but not signed.
        String auth = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(auth));
        return map;
    }

    /**
     * Fills the common device and channel fields of a business-center login request in place and
     * returns the same object, so callers can chain it on a fresh DlLoginReq.
     */
    public static DlLoginReq fillLoginRequest(DlLoginReq loginReq) {
        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        loginReq.setTrunk(StringUtil.isEmpty("") ? "Official" : "");
        loginReq.setPlatform_id("2");
        loginReq.setVersion(AppInfo.getVersionName());
        // Token and channel code fall back to empty strings when there is no partner data, unlike
        // buildLoginParams, which leaves those keys out.
        loginReq.setToken(partnerData != null ? AuthUtil.createAuth(partnerData.getAppKey() + "" + partnerData.getPartnalId()) : "");
        loginReq.setChannel_code(partnerData != null ? partnerData.getChannelId() : "");
        loginReq.setImei_key(DeviceInfoUtil.getImei(AppInfo.getContext()));
        loginReq.setUniquely(IdentityManager.getDeviceId(AppInfo.getContext()));
        //oaid
        loginReq.setOa_id(DeviceIdHelper.getInstance().getOaid());

        // A blank client id is sent as an empty string.
        loginReq.setClient_id(!StringUtil.isBlank(ClientIdUtil.getClientId(DalongApplication.getInstance())) ? ClientIdUtil.getClientId(DalongApplication.getInstance()) : "");
        return loginReq;
    }

    /**
     * Copies two cookie values from the first login response into NetCacheUtils. LoginCallback
     * later reads them back as JSON and hands the map to WebCookieHelper, so this must run before
     * requestLogin.
     */
    public static void saveCookies(DlLoginResult loginResponse) {
        Map<String, String> cookies = new HashMap<>(3);
        cookies.put("lCoH_2132_saltkey", loginResponse.getCookies().getLCoH_2132_saltkey());
        cookies.put("", loginResponse.getCookies().getLCoH_2132_auth());
        NetCacheUtils.INSTANCE.saveCookies(cookies);
    }


    /**
     * First stage of password login. Failed argument checks are reported synchronously through the
     * status listener; every later outcome arrives from the Rx observer.
     */
    public static void loginWithPassword(final Context context, final String userName, final String userPsw, final LoginStatusListener statusListener, final LoginResultListener resultListener) {
        // With no status listener there is nowhere to report, so the call does nothing, not even a
        // network request.
        if (statusListener == null) {
            return;
        }
        if (context == null) {
            statusListener.onStatus(LoginStatusListener.STATUS_ERROR, "context = null");
            return;
        }
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPsw)) {
            statusListener.onStatus(LoginStatusListener.STATUS_ERROR, "userName or userPsw = null");
            return;
        }
        // The websocket is reset before the request; LoginCallback connects it again once the new
        // user is saved.
        WsConnectionManager.getInstance().reset();
        // fillLoginRequest supplies the device and partner fields; mobile and password are then
        // set on the same object.
        DlLoginReq loginReq = fillLoginRequest(new DlLoginReq());
        loginReq.setMobile(userName);
        loginReq.setPassword(userPsw);
        // handleResult is composed onto the stream, and HTTP errors reach
        // handleHttpExceptionResponse instead of onNext.
        RxUtil2.subscribe(ApiManager.INSTANCE.getBusinessCenterApi().dlPWLogin(loginReq).compose(RxUtil2.<DlLoginResult>handleResult()), new BaseRequestObserver<ApiResponse2<DlLoginResult>>() {
            @Override
            public void onNext(ApiResponse2<DlLoginResult> loginResponse) {
                // Only a success code with data continues to the second stage. The bean carries
                // the server's username, while userName stays the typed value that LoginCallback
                // compares with the stored phone.
                if (loginResponse.getCode() == ApiResponse.CODE_SUCCESS && loginResponse.getData() != null) {

                    LoginBean loginBean = new LoginBean();

                    loginBean.setUname(loginResponse.getData().getUsername());
                    loginBean.setToken(loginResponse.getData().getToken());

                    saveCookies(loginResponse.getData());

                    requestLogin(context, loginBean, userName, userPsw, LOGIN_TYPE_PASSWORD, statusListener, resultListener);
                } else {
                    // The server code itself becomes the status, so it may not equal STATUS_ERROR.
                    statusListener.onStatus(loginResponse.getCode(), loginResponse.getMsg()
                    );
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes commonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes);
                // The literal 1 equals STATUS_ERROR.
                statusListener.onStatus(1, commonErrRes.getMsg());
            }
        });

    }

    /**
     * Second stage: it posts the map from buildLoginParams, built from the typed phone and
     * password, to the legacy login endpoint and hands the reply to LoginCallback. loginMode
     * selects the token path or the password path inside that callback.
     */
    public static void requestLogin(Context context, LoginBean loginBean, String userTel, String userPsw, int loginMode, LoginStatusListener loginStatusListener, LoginResultListener loginResultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("uname", loginBean.getUname());
        if (loginMode == LOGIN_TYPE_PASSWORD) {
            params.put("", userPsw);
        }
        params.put("udid", IdentityManager.getDeviceId(context));
        params.put("app_vision", AppInfo.getVersionCode() + "");
        // identity becomes "0" for password login and "1" for token login.
        params.put("identity", String.valueOf(loginMode));
        params.put("platform", "android");
        String auth = ParamSigner.buildSignString(params);
        params.put("auth", AuthUtil.createAuth(auth));
        LogUtils2.debug(AuthUtil.createAuth(ParamSigner.buildSignString(params)));

        ApiFactory.getApi().login(buildLoginParams(context, userTel, userPsw)).enqueue(new LoginCallback(loginMode, context, loginBean, userTel, loginStatusListener, userPsw, loginResultListener));
    }

    /**
     * Retrofit callback for the second-stage login. Its fields keep the request's arguments so
     * that the nested CheckLoginListener can chain further calls once user info has loaded.
     */
    static final class LoginCallback implements Callback<ApiResponse<LoginBean>> {
        final int loginType;
        final Context context;
        final LoginBean bean;
        final String userTel;
        final LoginStatusListener statusListener;
        final String pwd;
        final LoginResultListener resultListener;

        LoginCallback(int loginType, Context context, LoginBean bean, String userTel, LoginStatusListener statusListener, String pwd, LoginResultListener resultListener) {
            this.loginType = loginType;
            this.context = context;
            this.bean = bean;
            this.userTel = userTel;
            this.statusListener = statusListener;
            this.pwd = pwd;
            this.resultListener = resultListener;
        }

        @Override
        public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
            // An HTTP error, an empty body or missing data each end in STATUS_ERROR with the
            // server_err string. An unsuccessful API result passes its own status and message
            // instead.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    ApiResponse<LoginBean> userResponse = response.body();
                    if (userResponse.isSuccess()) {
                        String token = "onResponse: " + (userResponse.getData() == null ? null : userResponse.getData().getToken());
                        if (null != response.body().getData()) {
                            try {
                                // Token login only reports the user, saves the name and websocket
                                // token, and connects. It returns before the checks, preference
                                // writes and follow-up requests below, so this path reports no
                                // status to the listener.
                                if (loginType == LOGIN_TYPE_TOKEN) {
                                    StatsReporter.reportUser(context, "", bean.getUname(), null, 0);
                                    saveUserInfo2(bean.getToken(), userTel);
                                    return;
                                }
                                // Password login keeps the first-stage token under
                                // "check_login_token_key".
                                SharedPrefs.putValue(context, "check_login_token_key", bean.getToken());
                            } catch (JsonSyntaxException e) {
                                LogUtil.debug("", "[LoginMode-checkLogin] e = " + e.getMessage());
                            }
                            // The token checked here comes from this response, while the name
                            // comes from the first-stage bean. If either is missing, the login
                            // aborts with server_err before anything else is stored.
                            if (userResponse.getData().getToken() == null
                                    || TextUtils.isEmpty(userResponse.getData().getToken())
                                    || TextUtils.isEmpty(bean.getUname())) {
                                statusListener.onStatus(LoginStatusListener.STATUS_ERROR, getResString(context, R.string.server_err));
                                return;
                            }
                            String oldName = SharedPrefs.getValue(context, "UserPhoneNum", "");
                            String oldPhone = SharedPrefs.getValue(context, "UserPhone", "");
                            GSLog.info("account remove oldname = " + oldName + " , " + bean.getUname());
                            // Saved login data is cleared only when a previous name and phone both
                            // exist and both differ from the new ones. For example, a stored
                            // "a"/"111" against a new "b"/"222" clears it, but a change in just
                            // one of them keeps it.
                            if (!TextUtils.isEmpty(oldName) && !TextUtils.isEmpty(oldPhone) && !oldName.equalsIgnoreCase(bean.getUname()) && !oldPhone.equalsIgnoreCase(userTel)) {
                                LoginUtil.clearLoginInfo(context, false);
                            }
                            // Assistant accounts are removed whenever the stored name differs,
                            // including on a first login when oldName is empty.
                            if (!oldName.equalsIgnoreCase(bean.getUname())) {
                                AccountAssistantUtil.removeAccounts(context);
                            }
                            // Reads back the JSON cookie map stored by saveCookies and pushes it
                            // into WebCookieHelper.
                            Map cookies = JsonUtil.fromJson(NetCacheUtils.INSTANCE.getCookies(), Map.class);
                            WebCookieHelper.setCookies(cookies);
                            SharedPrefs.putValue(context, "UserInputName", bean.getUname());
                            SharedPrefs.putValue(context, "UserPhoneNum", bean.getUname());

                            // UserToken takes the token from this response, whereas DLUserInfo
                            // below uses the first-stage bean token for both token and wssToken.
                            SharedPrefs.putValue(context, "UserToken", userResponse.getData().getToken());
                            String value3 = SharedPrefs.getValue(context, "UserToken", "");
                            String value4 = SharedPrefs.getValue("UserPhoneNum", "");
                            String value5 = SharedPrefs.getValue("UserToken", "");
                            // The password is stored both in preferences and in DLUserInfo;
                            // checkAndRelogin reads it back from DLUserInfo.
                            SharedPrefs.putValue(context, "UserPsw", pwd);
                            UserUtils.setUserType("member");
                            UserUtils.setPushTag(bean.getPush_tag());
                            LogUtil.info("push", "loginsucc pushTag:" + bean.getPush_tag());
                            UserAliasUtil.setAlias(bean.getUname());
                            DLUserInfo userInfo = new DLUserInfo();
                            userInfo.setUserName(bean.getUname());
                            userInfo.setPassword(pwd);
                            userInfo.setWssToken(bean.getToken());
                            userInfo.setToken(bean.getToken());
                            RxBus.getInstance().post(new LoginEvent());
                            DLUserManager.getInstance().saveUserInfo(userInfo);
                            //重新连接一下
                            WsConnectionManager.getInstance().connect(false);
                            GSLog.info("-----websocket-----> connect: " + userInfo.getUserName());
                            submitPushId(bean.getUname());
                            // With a result listener, loginBusiness2 waits for fetchUserInfo to
                            // succeed, through CheckLoginListener. Without one, loginBusiness2 is
                            // sent at once with a null listener, so its outcome is dropped, and
                            // fetchUserInfo reports straight to statusListener.
                            if (null != resultListener) {
                                fetchUserInfo(context, bean.getUname(), pwd, new CheckLoginListener(this));
                            } else {
                                loginBusiness2(bean.getUname(), pwd, context, null);
                                fetchUserInfo(context, bean.getUname(), pwd, statusListener);
                            }
                            // Speed mode is refreshed alongside the other requests and does not
                            // affect the reported status.
                            refreshSpeedMode(bean.getUname());
                        } else {
                            statusListener.onStatus(LoginStatusListener.STATUS_ERROR, getResString(context, R.string.server_err));
                        }
                    } else {
                        statusListener.onStatus(userResponse.getStatus(), userResponse.getMsg());
                    }
                } else {
                    statusListener.onStatus(LoginStatusListener.STATUS_ERROR, getResString(context, R.string.server_err));
                }
            } else {
                statusListener.onStatus(LoginStatusListener.STATUS_ERROR, getResString(context, R.string.server_err));
            }
        }

        @Override
        public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
            // DLException turns a transport failure into a user-facing message.
            statusListener.onStatus(LoginStatusListener.STATUS_ERROR, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
        }


        /**
         * Forwards every fetchUserInfo status to the original listener first, then starts
         * loginBusiness2 only after STATUS_SUCCESS. So the result listener is never called when
         * user info fails to load.
         */
        class CheckLoginListener implements LoginStatusListener {
            final LoginCallback loginCallback;

            CheckLoginListener(LoginCallback loginCallback) {
                this.loginCallback = loginCallback;
            }

            @Override
            public void onStatus(int status, String msg) {
                loginCallback.statusListener.onStatus(status, msg);
                if (status == STATUS_SUCCESS) {
                    loginBusiness2(loginCallback.bean.getUname(), loginCallback.pwd, loginCallback.context, loginCallback.resultListener);
                }
            }
        }
    }


    /**
     * Business login over an encrypted channel: it signs the parameters, encrypts the whole map
     * and expects an encrypted reply that holds a SimpleResult.
     */
    public static void loginBusiness2(final String username, final String userPsw, Context context, final LoginResultListener loginResultListener) {
        Map<String, String> params = new HashMap<>(5);
        params.put("uname", username);
        params.put("", userPsw);
        params.put("udid", IdentityManager.getDeviceId(context));
        params.put("app_vision", AppInfo.getVersionCode() + "");
        String auth = ParamSigner.buildSignString(params);
        params.put("auth", AuthUtil.createAuth(auth));
        // auth is already in the map, so it is encrypted together with the other fields.
        String encryptStr = AuthUtil.encrypt(params, "officalNetworkSecret");
        Call<BaseEncryptData> service = ApiFactory.getUserApi().loginBusiness(encryptStr);
        service.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                // Transport failures reach the caller only when a listener was given.
                if (loginResultListener != null) {
                    loginResultListener.onResult(false, null, DLException.getException(DalongApplication.getInstance(), t).getExceptionMsg());
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {

                // With no listener, the response is neither decrypted nor parsed.
                if (loginResultListener == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // The reply is decrypted with the same key name used to encrypt the request.
                    String responseData = AuthUtil.decrypt(response.body().getData(), "officalNetworkSecret");
                    if (responseData == null) { //解密失败 验签出错
                        loginResultListener.onResult(false, null, DalongApplication.getInstance().getString(R.string.server_err));
                        return;
                    }
                    SimpleResult simpleResult;
                    try {
                        simpleResult = GsonHelper.getGson().fromJson(responseData, SimpleResult.class);
                        // A body that parses to null ends without calling the listener, so the
                        // caller hears nothing in that case.
                        if (simpleResult == null) {
                            return;
                        }
                        // Success here only means the reply was decrypted and parsed; the
                        // SimpleResult's own success flag is left for the listener to check.
                        loginResultListener.onResult(true, simpleResult, "");
                    } catch (Exception e) {
                        //解析出错
                        loginResultListener.onResult(false, null, DalongApplication.getInstance().getString(R.string.server_err));
                    }

                } else {
                    //请求错误
                    loginResultListener.onResult(false, null, DalongApplication.getInstance().getString(R.string.server_err));
                }

            }
        });
    }


    /**
     * Loads the account profile after login, caches it and reports STATUS_SUCCESS, then sends
     * profile data to StatsReporter and ObtarenAgent.
     */
    public static void fetchUserInfo(final Context context, String userName, final String userPsw, final LoginStatusListener statusListener) {
        Call<ApiResponse<UserInfo>> service = ApiFactory.getUserApi().getUserInfo(userName, userPsw);
        service.enqueue(new Callback<ApiResponse<UserInfo>>() {

            @Override
            public void onResponse(Call<ApiResponse<UserInfo>> call, Response<ApiResponse<UserInfo>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<UserInfo> userResponse = response.body();
                    if (userResponse.isSuccess() && userResponse.getData() != null) {
                        UserUtils.setVipGrade(userResponse.getData().getVipGrade());
                        UserUtils.setPreSell(userResponse.getData().getPreSell());
                        // The phone stored as "UserPhone" is what checkAndRelogin later uses as
                        // the login name.
                        SharedPrefs.putValue("UserPhone", userResponse.getData().getPhone());
                        AppCache.saveUserInfo(userResponse.getData());
                        // Success is reported before the analytics work below, so the chained
                        // loginBusiness2 in CheckLoginListener starts before any of it runs.
                        statusListener.onStatus(LoginStatusListener.STATUS_SUCCESS, "");
                        UserInfo userInfo = userResponse.getData();
                        StatsReporter.reportUser(context, "", userInfo.getUname(), userInfo.getVipGrade(), 1);
                        ObtarenAgent.alias(AppInfo.getContext(), userInfo.getUname() + "", "");
                        Map<String, Object> attrs = new HashMap<>(9);
                        // isMember is true only when preSell is 1. membershipLevel prefixes the
                        // grade, so grade 3 gives "VIP3".
                        attrs.put("isMember", userInfo.getPreSell() == 1);
                        attrs.put("ismember", userInfo.getPreSell() == 1);
                        attrs.put("membershipLevel", "VIP" + userInfo.getVipGrade());
                        // Empty numeric strings count as 0, and non-empty ones are parsed as int.
                        attrs.put("cloudBean", TextUtils.isEmpty(userInfo.getExt()) ? 0 : Integer.parseInt(userInfo.getExt()));
                        attrs.put("integral", TextUtils.isEmpty(userInfo.getPoints()) ? 0 : Integer.parseInt(userInfo.getPoints()));
                        attrs.put("newGrowthValue", TextUtils.isEmpty(userInfo.getGrowUpValue()) ? 0 : Integer.parseInt(userInfo.getGrowUpValue()));
                        attrs.put("phoneNumber", TextUtils.isEmpty(userInfo.getPhone()) ? "" : userInfo.getPhone());
                        attrs.put("uname", TextUtils.isEmpty(userInfo.getUname()) ? "" : userInfo.getUname());
                        attrs.put("partner_code", PartnerUtil.getPartnerId());
                        attrs.put("appkey", PartnerUtil.getAppKey());
                        attrs.put("nickname", TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname());
                        attrs.put("app_alter", TextUtils.equals("", ObtarenConfig.INSTANCE.getObtarenType()) ? "" : "");
                        ObtarenAgent.profileSet(AppInfo.getContext(), attrs);
                        // 注册公共属性
                        Map<String, Object> map = new HashMap<>();
                        // The partner and user fields are registered again as common properties
                        // before the agent is flushed.
                        map.put("partner_code", PartnerUtil.getPartnerId());
                        map.put("appkey", PartnerUtil.getAppKey());
                        map.put("uname", !TextUtils.isEmpty(userInfo.getUname()) ? userInfo.getUname() : "");
                        map.put("$app_version", "1.0.6");
                        map.put("membershiplevel", String.valueOf(userInfo.getVipGrade()));
                        map.put("app_alter", TextUtils.equals("", ObtarenConfig.INSTANCE.getObtarenType()) ? "" : "");
                        map.put("app_platform", "ANDROID");
                        ObtarenAgent.registerSuperProperties(AppInfo.getContext(), map);
                        ObtarenAgent.flush(AppInfo.getContext());
                        return;
                    } else if (!userResponse.isSuccess() &&
                            userResponse.getStatus() == 10003) {
                        // Status 10003 passes the server's message through; any other failure
                        // falls to the generic server_err below.
                        statusListener.onStatus(LoginStatusListener.STATUS_ERROR, userResponse.getMsg());
                        return;
                    }
                }
                statusListener.onStatus(LoginStatusListener.STATUS_ERROR, getResString(context, R.string.server_err));
            }

            @Override
            public void onFailure(Call<ApiResponse<UserInfo>> call, Throwable t) {
                // A transport failure reports the maintenance string rather than server_err.
                statusListener.onStatus(LoginStatusListener.STATUS_ERROR, getResString(context, R.string.net_server_maintenance));
            }
        });
    }

    /**
     * Package-visible wrapper that LoginCallback uses to start fetchSpeedMode.
     */
    static void refreshSpeedMode(String name) {
        fetchSpeedMode(name);
    }
}
