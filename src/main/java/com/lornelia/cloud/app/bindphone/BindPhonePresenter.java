/*
 * Sends SMS codes and submits number-and-code pairs for both modes of the bind screen, reporting
 * results back through the view contract. start() must run before any request, because it creates
 * the SMS and user-info APIs, the loading dialog and the four callbacks the requests use. Every
 * callback reaches the view through viewRef after checking isViewAttached. Each request keeps its
 * Call so onDestroy can cancel it. Code sends use the purpose "yzm_mobile_modify" or "yzm_mobile",
 * and submissions use "resetMobile" or "validModifyMobileYzm".
 */
package com.lornelia.cloud.app.bindphone;

import android.app.Activity;
import android.text.TextUtils;

import com.dalong.matisse.util.LogUtil;
import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.userinfo.UserInfoApi;
import com.lornelia.cloud.mvp.base.BaseView;
import com.lornelia.cloud.callback.ApiCallback;
import com.lornelia.cloud.callback.CodeMessageCallback;
import com.lornelia.cloud.net.sms.SmsApi;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

import retrofit2.Call;

/**
 * 绑定手机号Presenter
 */
public class BindPhonePresenter implements BindPhoneContract.Presenter {

    private BindPhoneContract.View view;

    private WeakReference<BindPhoneContract.View> viewRef;

    private LoadingDialog loadingDialog;
    private SmsApi smsApi;
    private UserInfoApi userInfoApi;
    private CodeMessageCallback bindCodeCallback;
    private CodeMessageCallback modifyCodeCallback;
    private ApiCallback bindPhoneCallback;
    private ApiCallback changePhoneCallback;
    private Call bindCodeCall;
    private Call modifyCodeCall;
    private Call resetMobileCall;
    private Call validateModifyCall;



    public BindPhonePresenter(BindPhoneContract.View view) {
        this.view = view;
        this.viewRef = new WeakReference<BindPhoneContract.View>(view);
        // Registers itself on the view, so the view's presenter is set as soon as the constructor
        // returns.
        view.setPresenter(this);
    }

    /**
     * Both SMS successes keep the countdown running, and both error paths stop it so the button can
     * be tapped again.
     */
    private void initCallbacks() {
        // Bind-mode code send. onMessageText counts as success: it focuses the code field and
        // shows a success-style snackbar (style 1).
        bindCodeCallback = new CodeMessageCallback() {
            @Override
            public void onMessageText(String retMsg) {
                dismissLoading();
                if (isViewAttached()) {
                    viewRef.get().focusVerifyCode();
                    viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.verifyCode_send_success),
                            1, -1);
                }
            }

            @Override
            public void onCodeMessage(int errorCode, String retMsg) {
                dismissLoading();
                if (isViewAttached()) {
                    viewRef.get().stopCountdown();
                    viewRef.get().showMessage(retMsg, 2, -1);
                }
            }
        };
        // Same handling as the bind-mode callback, but passed only to the change-mode send.
        modifyCodeCallback = new CodeMessageCallback() {
            @Override
            public void onMessageText(String retMsg) {
                dismissLoading();
                if (isViewAttached()) {
                    viewRef.get().focusVerifyCode();
                    viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.verifyCode_send_success),
                            1, -1);
                }
            }

            @Override
            public void onCodeMessage(int errorCode, String retMsg) {
                dismissLoading();
                if (isViewAttached()) {
                    viewRef.get().stopCountdown();
                    viewRef.get().showMessage(retMsg, 2, -1);
                }
            }
        };
        // Result of binding the new number. On success the server text is shown and the hosting
        // activity is finished; the view's context is cast to Activity for this.
        bindPhoneCallback = new ApiCallback() {

            @Override
            public void onSuccess(String response, String responseOriginal) {
                LogUtil.log("BY000", "BIND PHONE : " + response + " , " + responseOriginal);
                dismissLoading();
                if (isViewAttached()) {
                    viewRef.get().showMessage(responseOriginal, 1, -1);

                    // The saved "UserInputName" value is removed only when it looks like a phone
                    // number: 13812345678 is removed, while abc or a 10-digit value is kept.
                    String phoneText = SharedPrefs.getValue(viewRef.get().getContext(), "UserInputName", "");
                    if (phoneText.length() == 11 && TextUtils.isDigitsOnly(phoneText)) {
                        SharedPrefs.remove(viewRef.get().getContext(), "UserInputName");
                    }

                    ((Activity)viewRef.get().getContext()).finish();
                }
            }

            @Override
            public void onFailure(String response, boolean responseStates, String responseOriginal) {
                LogUtil.log("BY000", "BIND PHONE : " + response + " , " + responseOriginal);
                dismissLoading();
                if (isViewAttached()) {
                    // When responseStates is false nothing is shown, and only the loading dialog
                    // is dismissed.
                    if (responseStates) {
                        viewRef.get().showMessage(responseOriginal, 2, -1);
                    }
                }
            }
        };
        changePhoneCallback = new ApiCallback() {

            @Override
            public void onSuccess(String response, String responseOriginal) {
                LogUtil.log("BY000", "CHANGE PHONE : " + response + " , " + responseOriginal);
                dismissLoading();
                if (isViewAttached()) {
                    // The old number's code was accepted. true switches the view to bind mode, and
                    // the response is handed over as the number the view stores for its
                    // same-number check.
                    viewRef.get().onPhoneChanged(true, response);
                }
            }

            @Override
            public void onFailure(String response, boolean responseStates, String responseOriginal) {
                LogUtil.log("BY000", "CHANGE PHONE : " + response + " , " + responseOriginal);
                dismissLoading();
                if (isViewAttached()) {
                    // A failure with a non-empty response still calls onPhoneChanged(false, ...),
                    // which stops the countdown and keeps change mode. An empty response skips
                    // this.
                    if (!TextUtils.isEmpty(response)) {
                        viewRef.get().onPhoneChanged(false, response);
                    }
                    if (responseStates) {
                        viewRef.get().showMessage(responseOriginal, 2, -1);
                    }
                }
            }
        };
    }

    @Override
    public BaseView getView() {
        return viewRef.get();
    }

    @Override
    public void onDestroy() {
        // A Call is stored only once its request has been made, hence the null checks. A later
        // request of the same kind overwrites the field, so only the latest Call of each kind is
        // cancelled.
        dismissLoading();
        if (bindCodeCall != null) {
            bindCodeCall.cancel();
        }
        if (modifyCodeCall != null) {
            modifyCodeCall.cancel();
        }
        if (resetMobileCall != null) {
            resetMobileCall.cancel();
        }
        if (validateModifyCall != null) {
            validateModifyCall.cancel();
        }
    }

    @Override
    public void start() {
        smsApi = new SmsApi();
        userInfoApi = new UserInfoApi();
        // Built from the view's context, so start() needs the view to be present.
        loadingDialog = new LoadingDialog(viewRef.get().getContext());
        initCallbacks();
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * 提交手机号和验证码
     *
     * @param phoneNum
     * @param verifyCode
     * @param isBindMode 是否为绑定模式(true:resetMobile,false:validModifyMobileYzm)
     */
    @Override
    public void submitPhone(String phoneNum, String verifyCode, boolean isBindMode) {
        // Repeats the activity's checks and adds one it does not make: the code must not be empty.
        if (!isViewAttached()) {
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.no_net),
                    2, -1);
            return;
        }
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.input_phoneNum),
                    2, -1);
            return;
        }
        if (verifyCode == null || "".equals(verifyCode)) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.input_verifyCode),
                    2, -1);
            return;
        }
        // The dialog is shown only after all checks pass. Every callback of both submit requests
        // dismisses it.
        loadingDialog.show();
        if (isBindMode) {
            resetPhone(phoneNum, verifyCode);
        } else {
            validateModifyCode(phoneNum, verifyCode);
        }
    }

    /**
     * 绑定手机号
     *
     * @param phoneNum
     * @param verifyCode
     */
    public void resetPhone(String phoneNum, String verifyCode) {
        // Makes no checks and shows no loading dialog; submitPhone does both before calling it.
        resetMobileCall = userInfoApi.verifyMobileCode(phoneNum,
                verifyCode, "resetMobile", bindPhoneCallback);
    }

    /**
     * 发送短信验证码
     *
     * @param phoneNum
     * @param imgCodeToken
     * @param isBindMode 绑定新手机码：true 换绑原手机码：false
     */
    @Override
    public void sendVerifyCode(String phoneNum, String imgCodeToken, boolean isBindMode) {
        if (!isViewAttached()) {
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.no_net),
                    2, -1);
            return;
        }
        if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            viewRef.get().showMessage(viewRef.get().getContext().getString(R.string.input_phoneNum),
                    2, -1);
            return;
        }
        // The countdown starts before the request goes out, so the button is locked at once; both
        // error callbacks stop it again. No loading dialog is shown for sends.
        viewRef.get().startCountdown();
        if (!isBindMode) {
            modifyCodeCall = smsApi.sendSmsCode(phoneNum,
                    "yzm_mobile_modify", imgCodeToken, modifyCodeCallback);
        } else {
            bindCodeCall = smsApi.sendSmsCode(phoneNum,
                    "yzm_mobile", imgCodeToken, bindCodeCallback);
        }

    }

    /**
     * 验证原手机验证码是否正确
     *
     * @param phoneNum
     * @param verifyCode
     */
    public void validateModifyCode(String phoneNum, String verifyCode) {
        validateModifyCall = userInfoApi.verifyMobileCode(phoneNum,
                verifyCode, "validModifyMobileYzm", changePhoneCallback);
    }

    private void dismissLoading() {
        // Because of both checks this can run from any callback, whether the dialog is showing or
        // not.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
