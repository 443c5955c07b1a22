/*
 * Shows the account and security screen and drives QQ and WeChat binding and unbinding, phone
 * replacement, password change and account cancellation. At start it reads the saved phone,
 * password and token from SharedPrefs. It then asks the presenter for account info and for the
 * pending replacement and cancellation records. The presenter answers through the AccountSafeView
 * callbacks, which refresh the rows and write record statuses back to SharedPrefs. A bind first
 * runs through the third-party SDK (QQ login then user info, or WeChat auth then
 * presenter.loginWechat) and ends in presenter.bindThirdParty; an unbind goes through a confirm
 * dialog. Platform code "3" is used for QQ and "4" for WeChat throughout.
 */
package com.lornelia.cloud.app.accountbinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.bindphone.BindPhoneNumActivity;
import com.lornelia.cloud.app.bindphone.ReplacePhoneActivity;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.cancellationaccount.CancellationApplicationActivity;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.changepwd.ChangePwdActivity;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.data.io.login.QQOrWechatBindReq;
import com.lornelia.cloud.data.io.login.QQUserInfoRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.ui.dialog.ConfirmDialog;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.ActivityNavigator;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.lornelia.cloud.wxapi.WechatApiHelper;
import com.lornelia.dlbaselib.util.Toast2;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.google.gson.JsonSyntaxException;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountSafeActivity extends BaseAcitivity<AccountBindingPresenterImpl> implements AccountSafeContract.AccountSafeView,
        View.OnClickListener {

    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    /**
     * Passed to ChangePwdActivity together with a phone that changePassword has already checked to
     * be exactly 11 characters long.
     */
    public static final int PHONE_NUMBER_LENGTH = 11;

    @BindView(R.id.ll_phone_number)
    LinearLayout mLlPhoneNumber;
    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;
    @BindView(R.id.iv_qq)
    ImageView mIvQQ;
    @BindView(R.id.tv_qq_nickname)
    TextView mTvQQNickName;

    /**
     * Set by onUserInfoLoaded; while it is still empty, changePassword falls back to the cached
     * user info.
     */
    private String phone;//手机号

    @BindView(R.id.ll_qq_info)
    LinearLayout mLlQQInfo;
    @BindString(R.string.qq_bind_failed)
    String mStrQQBindFailed;
    /**
     * Each code is formatted into mStrQQBindFailed so the failure message shows which step failed.
     * ERROR_CODE_QQ_PARSE also covers SDK onError in both listeners, and
     * ERROR_CODE_QQ_UNBIND_EMPTY also covers a nickname that cannot be read.
     */
    private static final int ERROR_CODE_QQ_BIND_NULL = 1007;//QQ绑定回调为空
    private static final int ERROR_CODE_QQ_BIND_EMPTY = 1008;//QQ绑定回调为空json
    private static final int ERROR_CODE_QQ_PARSE = 1009;//QQ解析授权信息失败
    private static final int ERROR_CODE_QQ_UNBIND_NULL = 1010;//QQ UserInfo接口回调为空
    private static final int ERROR_CODE_QQ_UNBIND_EMPTY = 1011;//QQ UserInfo接口回调为空json
    private static final int ERROR_CODE_QQ_UNBIND_CANCEL = 1012;//取消获取QQ UserInfo

    @BindView(R.id.ll_wechat_info)
    LinearLayout mLlWechatInfo;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    @BindView(R.id.tv_wechat_nickname)
    TextView mTvWechatNickName;
    @BindView(R.id.ll_loading_target)
    View mLoadingTarget;

    /**
     * Both listeners are created once in initQQListeners during initViews. qqBindListener also
     * receives the results forwarded from onActivityResult, so it must exist before any QQ login
     * returns.
     */
    private IUiListener qqBindListener;
    private IUiListener qqUserInfoListener;
    private WechatApiHelper.WechatLoginCallback wechatLoginCallback;

    /**
     * Per-platform bind state, written only by updateQqBindView and updateWechatBindView. A row
     * tap reads it to choose between the unbind dialog and a new bind.
     */
    private boolean qqBound;
    private boolean wechatBound;
    private String qqNickname;
    private String wechatNickname;

    /**
     * Read once in initViews and reused unchanged for every presenter call, including the reload
     * in onRestart.
     */
    private String userPhoneNum;
    private String userPassword;
    private String loginToken;
    /**
     * Kept from onWechatLoginResult so that onBindResult can show its nickname once the server
     * confirms the bind.
     */
    private WechatUserInfoRes wechatUserInfo;

    /**
     * Holds the parsed QQ login response. Its openid goes into the bind request built after the
     * user-info call, so it must be set before fetchQQUserInfo runs.
     */
    private QQUserInfoRes qqUserInfo;

    /**
     * True only when the phone row was the last row tapped, so onRestart reloads account info only
     * after coming back from the replace-phone screen.
     */
    private boolean awaitingPhoneReplace;

    @BindView(R.id.siv_change_pwd)
    SimpleItemView mSivChangePwd;

    /**
     * Plain start with no extras; the screen gets everything it needs from SharedPrefs and the
     * presenter.
     */
    public static void openAccountSafe(Context context) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.siv_change_pwd)
    public void changePassword() {
        // Rapid repeat taps are dropped before any tracking or navigation happens.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // If onUserInfoLoaded has not delivered a phone yet, the cached user info is used instead,
        // or an empty string when nothing is cached.
        if (StringUtils.isEmpty(phone)) {
            phone = AppCache.getUserInfo() == null ? "" : AppCache.getUserInfo().getPhone();
        }
        trackPersonalCenter("4");//修改密码
        // A phone that is missing or not exactly 11 characters cannot drive the password change.
        // The user is offered the bind-phone screen through a confirm dialog instead.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ActivityNavigator.showConfirmDialog(mContext, getString(R.string.find_my_psw), () ->
                    startActivity(new Intent(getContext(), BindPhoneNumActivity.class)));
        } else {
            ChangePwdActivity.start(this, getString(R.string.fixPsw), phone, PHONE_NUMBER_LENGTH);
        }
    }

    @OnClick(R.id.siv_cancellation)
    public void enterCancellationAccountAct() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // onReplacePhoneRecord writes this status after getReplacementRecord returns. Until then,
        // or when no record was stored, the default 0 lets the user through; a status of 1 stops
        // here with a toast.
        if (SharedPrefs.getValue("replacement_status", 0) == 1) {
            Toast2.show("该账户正在换绑审核阶段，暂不支持注销操作~");
            return;
        }
        CancellationApplicationActivity.start(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_binding;
    }

    @Override
    protected View getLoadingTargetView() {
        return mLoadingTarget;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mLlPhoneNumber.setOnClickListener(this);
        mLlQQInfo.setOnClickListener(this);
        mLlWechatInfo.setOnClickListener(this);
        // 获取个人数据
        userPhoneNum = SharedPrefs.getValue(this, "UserPhoneNum", "");
        userPassword = SharedPrefs.getValue(this, "UserPsw", "");
        loginToken = SharedPrefs.getValue(this, "check_login_token_key", "");

        // The answer arrives in onUserInfoLoaded, which fills in the masked phone and both bind
        // rows.
        mPresenter.loadAccountInfo(userPhoneNum, userPassword, loginToken, true);
        // The requests under review (phone replacement, cancellation) block each other's entries.
        mPresenter.getReplacementRecord();
        mPresenter.getCancellationRecord();
        // Both callbacks must exist before a row tap can reach bindQQ or bindWechat, because those
        // methods hand the callbacks to the SDKs.
        initQQListeners();
        initWechatCallback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are passed to the Tencent SDK with qqBindListener, which is
        // how a QQ login started in bindQQ reports back. Every result still goes on to super
        // afterwards.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqBindListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Cleared on every tap, so a QQ or WeChat tap cancels a pending phone-replace reload; only
        // the phone row sets it again.
        awaitingPhoneReplace = false;
        if (v.equals(mLlPhoneNumber)) {
            awaitingPhoneReplace = true;
            startActivity(new Intent(this, ReplacePhoneActivity.class));
            trackPersonalCenter("4");//换绑手机号
        } else if (v.equals(mLlQQInfo)) {
            bindQQ();
        } else if (v.equals(mLlWechatInfo)) {
            bindWechat();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The transition is set before super.onCreate so the vertical enter animation applies to
        // this launch. finish sets the matching exit pair after super.finish.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before reloading, so later restarts that do not follow a phone
        // replacement do not fetch again.
        if (awaitingPhoneReplace) {
            awaitingPhoneReplace = false;
            mPresenter.loadAccountInfo(userPhoneNum, userPassword, loginToken, true);
        }
    }

    @Override
    public void onNetChangeListener(int status) {

    }

    /**
     * 点击上次时间
     */
    long lastQqClickTime;
    /**
     * 最后一次发起登录的时间
     */
    long lastLoginStartTime;
    private static final int CLICK_INTERVAL_MS = 2000; // 点击间隔

    /**
     * qq绑定与解绑
     */
    private void bindQQ() {
        if (qqBound) {//解绑
            ConfirmDialog dialog = new ConfirmDialog((Activity) getContext());
            dialog.setTitleText(getString(R.string.tip));
            dialog.setContentText(getString(R.string.unite_prompt));
            dialog.setPositiveText(getString(R.string.unite));
            dialog.setNegativeText(getString(R.string.cancel));
            dialog.setOnNegativeClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnPositiveClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    dialog.dismiss();
                    // Unbinds with platform "3"; the outcome comes back through onUnbindResult,
                    // which resets the row.
                    mPresenter.unbindThirdParty("3", userPhoneNum, userPassword);
                }
            });
            dialog.show();
        } else {
            // Taps within 2000 ms of the last accepted tap only show the tip again. Example: with
            // an accepted tap at t=10000, a tap at t=11500 gives 1500 < 2000 and returns, while a
            // tap at t=12100 passes. The first tap always passes because the field starts at 0.
            if (System.currentTimeMillis() - lastQqClickTime < CLICK_INTERVAL_MS) {
                showTip(getString(R.string.start_qq_tip));
                return;
            }
            showTip(getString(R.string.start_qq_tip));
            lastQqClickTime = System.currentTimeMillis();
            lastLoginStartTime = System.currentTimeMillis();
            // Without a Tencent instance the tap ends after the tip. Otherwise QQ must be
            // installed before login starts, and the login result returns through onActivityResult
            // to qqBindListener.
            if (App.tencentApi == null) return;
            if (!App.tencentApi.isQQInstalled(DalongApplication.getInstance())) {
                this.showMessage(getString(R.string.tip_install_qq_login), 2, -1);
            } else {
                App.tencentApi.login(this, "all", qqBindListener);
            }
        }
    }

    private void bindWechat() {
        if (wechatBound) {//解绑
            ConfirmDialog dialog = new ConfirmDialog((Activity) getContext());
            dialog.setTitleText(getString(R.string.tip));
            dialog.setContentText(getString(R.string.unite_prompt));
            dialog.setPositiveText(getString(R.string.unite));
            dialog.setNegativeText(getString(R.string.cancel));
            dialog.setOnNegativeClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnPositiveClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    dialog.dismiss();
                    mPresenter.unbindThirdParty("4", userPhoneNum, userPassword);
                }
            });
            dialog.show();
        } else {
            showTip(getString(R.string.start_wechat_tip));
            lastLoginStartTime = System.currentTimeMillis();
            // As in the QQ branch, a missing API object ends the tap after the tip; no repeat-tap
            // interval is applied for WeChat.
            if (App.wxApi == null) {
                return;
            }
            if (!App.wxApi.isWXAppInstalled()) {
                this.showMessage(getString(R.string.install_wechat_login), 2, -1);
            } else {
                // The callback is set on the shared helper right before sending, so the auth
                // result reaches this screen's wechatLoginCallback.
                WechatApiHelper.getInstance().setLoginCallback(wechatLoginCallback);
                WechatApiHelper.getInstance().sendAuthRequest();
            }
        }
    }

    private void fetchQQUserInfo() {
        // Builds the request from the token that applyQqToken may just have set on App.tencentApi.
        // The prompt dialog shown here is hidden by each failure path of qqUserInfoListener.
        UserInfo info = new UserInfo(this, App.tencentApi.getQQToken());
        this.showPromptDialog("");
        info.getUserInfo(qqUserInfoListener);
    }

    DLSnackbar snackbar;

    /**
     * Only the tip stored by showTip is dismissed; messages from showMessage are not kept in this
     * field.
     */
    private void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    private void initQQListeners() {
        qqBindListener = new IUiListener() {
            @Override
            public void onCancel() {
                showMessage(getContext().getString(R.string.qq_bind_cancel), 2, -1);
            }

            @Override
            public void onComplete(Object response) {
                // The login response must be a non-empty JSONObject; null and empty responses each
                // report their own code.
                if (response == null) {
                    showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_BIND_NULL),
                            2, -1);
                    return;
                }
                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse.length() == 0) {
                    showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_BIND_EMPTY),
                            2, -1);
                    return;
                }
                try {
                    // On success the parsed object is stored, its token is applied to the SDK, and
                    // then the user info is requested. This order matters because fetchQQUserInfo
                    // reads the SDK token.
                    QQUserInfoRes userInfoRes = GsonHelper.getGson().fromJson(response.toString(), QQUserInfoRes.class);
                    if (userInfoRes != null) {
                        qqUserInfo = userInfoRes;
                        applyQqToken(userInfoRes);
                        fetchQQUserInfo();
                    } else {
                        showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_PARSE),
                                2, -1);
                    }
                } catch (JsonSyntaxException ex) {
                    showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_PARSE),
                            2, -1);
                }
            }

            @Override
            public void onError(UiError uiError) {
                // SDK errors reuse the parse code and append errorDetail after a space when the
                // SDK supplies one.
                String errDetail = "";
                if (!TextUtils.isEmpty(uiError.errorDetail)) {
                    errDetail = uiError.errorDetail;
                }
                showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_PARSE) + " " + errDetail,
                        2, -1);
            }
        };

        qqUserInfoListener = new IUiListener() {
            @Override
            public void onCancel() {
                hidePromptDialog();
                showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_UNBIND_CANCEL),
                        2, -1);
            }

            @Override
            public void onComplete(Object response) {
                // Each failure branch below hides the prompt dialog before showing its message,
                // because fetchQQUserInfo left that dialog open.
                if (response == null) {
                    hidePromptDialog();
                    showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_UNBIND_NULL),
                            2, -1);
                    return;
                }
                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse.length() == 0) {
                    hidePromptDialog();
                    showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_UNBIND_EMPTY),
                            2, -1);
                    return;
                }
                GSLog.info("-- okhttp -QQ UserInfo-> " + jsonResponse.toString());
                String nickname = "";
                try {
                    // The nickname is read by parsing the response text again. A missing nickname
                    // key ends in the catch block and is reported with the empty-response code.
                    JSONObject jsonObject = new JSONObject(jsonResponse.toString());
                    nickname = jsonObject.getString("nickname");
                } catch (Exception e) {
                    hidePromptDialog();
                    showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_UNBIND_EMPTY),
                            2, -1);
                    return;
                }
                qqNickname = nickname;
                // The request pairs the openid from the earlier login response with the raw
                // user-info JSON. qqNickname was saved just above so that onBindResult can display
                // it.
                QQOrWechatBindReq bindReq = new QQOrWechatBindReq();
                bindReq.setOpenid(qqUserInfo.getOpenid());
                bindReq.setPlatform(Integer.parseInt("3"));
                bindReq.setUserInfo(jsonResponse.toString());
                mPresenter.bindThirdParty("3", userPhoneNum, userPassword, bindReq);
            }

            @Override
            public void onError(UiError uiError) {
                hidePromptDialog();
                String errDetail = "";
                if (!TextUtils.isEmpty(uiError.errorDetail)) {
                    errDetail = uiError.errorDetail;
                }
                showMessage(String.format(mStrQQBindFailed, ERROR_CODE_QQ_PARSE) + " " + errDetail,
                        2, -1);
            }
        };
    }

    private void initWechatCallback() {
        wechatLoginCallback = new WechatApiHelper.WechatLoginCallback() {
            @Override
            public void onQuickLoginResult(boolean result, String unionid, String msg) {
                if (result) {
                    mPresenter.loginWechat(unionid);
                } else {
                    showMessage(msg, 2, -1);
                }
            }
        };
    }

    //更新QQ绑定UI
    private void updateQqBindView(boolean bound, String nickname) {
        // The flag is set first so that the next row tap chooses bind or unbind from the new
        // state.
        qqBound = bound;
        if (!bound) {
            mIvQQ.setImageResource(R.mipmap.ic_unbond_qq);
            mTvQQNickName.setText(R.string.unbound);
        } else {
            LogUtils2.log("qq绑定" + nickname);
            mTvQQNickName.setText(nickname);
            mIvQQ.setImageResource(R.mipmap.ic_bind_qq);

        }
    }

    // 更新微信绑定UI
    private void updateWechatBindView(boolean bound, String nickname) {
        wechatBound = bound;
        if (!bound) {
            mIvWechat.setImageResource(R.mipmap.ic_unbound_wechat);
            mTvWechatNickName.setText(R.string.unbound);
        } else {
            mTvWechatNickName.setText(nickname);
            mIvWechat.setImageResource(R.mipmap.ic_bind_wechat);
        }
    }

    @Override
    public void onBindResult(String platform, boolean isSuccess, String msg) {
        // Style 1 is used for success and style 2 for failure, as on every message in this screen.
        // The nickname comes from qqNickname for "3" and from the stored wechatUserInfo for "4".
        if (isSuccess) {
            this.showMessage(msg, 1, -1);
            if ("3".equals(platform)) {
                updateQqBindView(true, qqNickname);
            } else if ("4".equals(platform)) {
                updateWechatBindView(true, wechatUserInfo.getNickname());
            }
        } else {
            this.showMessage(msg, 2, -1);
        }
    }

    private void showTip(String msg) {
        // Kept in the snackbar field so onResume can dismiss it, for example when the screen
        // returns after the login flow.
        snackbar = DLSnackbar.make(getWindow().getDecorView(), msg, -1).setPreDefinedStyle(0);
        snackbar.show();
    }


    private void applyQqToken(QQUserInfoRes userInfoRes) {
        // The token is applied only when access_token, expires_in and openid are all non-empty. In
        // every other case fetchQQUserInfo still runs with whatever token the SDK already holds.
        if (App.tencentApi == null) return;
        String access_token = userInfoRes.getAccess_token();
        String expires_in = userInfoRes.getExpires_in();
        String openid = userInfoRes.getOpenid();
        if (!TextUtils.isEmpty(access_token) &&
                !TextUtils.isEmpty(expires_in) &&
                !TextUtils.isEmpty(openid)) {
            App.tencentApi.setAccessToken(access_token, expires_in);
            App.tencentApi.setOpenId(openid);
        }

    }

    @Override
    public void showMessage(String msg, int type, int duration) {
        // Every occurrence of the login string is replaced with the binding string, so messages
        // worded for login read correctly on this screen.
        msg = msg.replaceAll(getString(R.string.login), getString(R.string.binding));
        DLSnackbar.make(getWindow().getDecorView(),
                msg,
                duration)
                .setPreDefinedStyle(type).show();
    }

    @Override
    public void onWechatLoginResult(boolean result, WechatUserInfoRes res, String msg) {
        // The request puts the unionid in the openid field and the whole user info, serialized
        // with Gson, in the user-info field. wechatUserInfo is stored first because onBindResult
        // reads its nickname.
        if (result) {
            wechatUserInfo = res;
            QQOrWechatBindReq bindReq = new QQOrWechatBindReq();
            bindReq.setOpenid(res.getUnionid());
            bindReq.setPlatform(Integer.parseInt("4"));
            bindReq.setUserInfo(GsonHelper.getGson().toJson(res));
            mPresenter.bindThirdParty("4", userPhoneNum, userPassword, bindReq);
        } else {
            showMessage(msg, 2, -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any tip left by showTip when the screen comes back to the front.
        dismissSnackbar();
    }

    @Override
    public void onUserInfoLoaded(com.lornelia.cloud.bean.UserInfo info) {
        phone = info.getPhone();
        qqNickname = info.getQq_nickname();
        wechatNickname = info.getWx_nickname();
        // Only an 11-character phone is masked and shown; the first and last three digits are
        // kept. Example: 12345678901 splits into 123, 45678 and 901 and shows as 123****901. Any
        // other value leaves the text unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            String phoneStr = phone.replaceAll("(\\d{3})\\d{5}(\\d{3})", "$1****$2");
            mTvPhoneNumber.setText(phoneStr);
        }
        // A bind flag of exactly 1 counts as bound; any other value shows the row as unbound.
        updateQqBindView(info.getQq_bind() == 1, qqNickname);
        updateWechatBindView(info.getWx_bind() == 1, wechatNickname);

    }

    @Override
    public void onUnbindResult(String platform, boolean isSuccess, String msg) {
        if (isSuccess) {
            this.showMessage(msg, 1, -1);
            if ("3".equals(platform)) {
                // An unbound row shows the unbound text, so the empty nickname never appears.
                updateQqBindView(false, "");
            } else if ("4".equals(platform)) {
                updateWechatBindView(false, "");
            }
        } else {
            this.showMessage(msg, 2, -1);
        }
    }

    @Override
    public void onReplacePhoneRecord(ReplacePhoneRecord record) {
        if (record == null) {
            return;
        }
        // Stores the status that enterCancellationAccountAct checks, where 1 blocks cancellation.
        // A null record leaves the previously stored value in place.
        SharedPrefs.putValue("replacement_status", record.getInfo().getStatus());
    }


    @Override
    public void onCancellationRecord(CancellationApplicationBean bean) {
        if (bean == null)
            return;
        // Stored under its own key; no code in this screen reads it back.
        SharedPrefs.putValue("cancellation_status", bean.getInfo().getStatus());
    }


    private void trackPersonalCenter(String code) {
        // Reports the tapped entry code as a one-entry profile property under
        // tab_mine_personalcenter through ObtarenAgent.profileSet.
        Map<String, String> map = new HashMap<>(1);
        map.put("mine_personalcenter_position", code);
        ObtarenAgent.profileSet(this, "tab_mine_personalcenter", map);
    }

}
