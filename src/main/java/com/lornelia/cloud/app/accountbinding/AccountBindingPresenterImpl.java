/*
 * Presenter for the account-safety screen: it fetches cancellation and phone-replacement records
 * and the user profile, binds or unbinds third-party accounts, and runs a two-step login exchange,
 * passing results to the attached view. Rx requests go through the base presenter's
 * addHttpSubscribe or addCommonSubscribe. Bind and unbind both post to the same accountBinding
 * endpoint, with a parameter map from buildBindParams that differs only in its method value and
 * data payload. The login exchange uses retrofit Calls kept in loginCall and userInfoCall: the
 * token request runs first, and only on success does the user-info request start, with its result
 * handed to LoginResultForwarder.
 */
package com.lornelia.cloud.app.accountbinding;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.api.login.LoginApi2;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.lornelia.cloud.data.io.accountbinding.PlatformData;
import com.lornelia.cloud.data.io.login.QQOrWechatBindReq;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.repository.UserInfoRepository;
import com.lornelia.cloud.repository.WechatAuthRepository;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.annotations.NonNull;

import java.util.Map;

import retrofit2.Call;

public class AccountBindingPresenterImpl extends BasePresenter<AccountSafeContract.AccountSafeView> implements AccountSafeContract.AccountSafePresenter {

    /**
     * Pending access-token request from loginWechat, kept so detachView can cancel it.
     */
    private Call loginCall;

    /**
     * Pending user-info request started from the token callback, also cancelled in detachView.
     */
    private Call userInfoCall;

    @Override
    public void detachView() {
        // Base teardown runs first, then each outstanding Call is cancelled; nulling the field
        // makes a repeated detach skip it.
        super.detachView();
        if (loginCall != null) {
            loginCall.cancel();
            loginCall = null;
        }
        if (userInfoCall != null) {
            userInfoCall.cancel();
            userInfoCall = null;
        }
    }

    @Override
    public void getCancellationRecord() {
        // Error responses are shown as a toast with the server message; a success code hands the
        // record to the view, and any other code reaching onNext is dropped without a message.
        addHttpSubscribe(getBusinessCenterApi().getCancellationRecord(),
                new BaseRequestObserver<ApiResponse2<CancellationApplicationBean>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes res) {
                        super.handleHttpExceptionResponse(res);
                        if (res != null) {
                            ToastUtil.show(res.getMsg());
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<CancellationApplicationBean> response) {
                        // Only CODE_SUCCESS passes data on, and the data is forwarded as is, null
                        // included.
                        if (mView != null && response.getCode() == ApiResponse.CODE_SUCCESS) {
                            mView.onCancellationRecord(response.getData());
                        }
                    }
                });
    }

    @Override
    public void getReplacementRecord() {
        // Same pattern as getCancellationRecord, but for the phone replacement record.
        addHttpSubscribe(getBusinessCenterApi().getReplacementRecord(),
                new BaseRequestObserver<ApiResponse2<ReplacePhoneRecord>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes res) {
                        super.handleHttpExceptionResponse(res);
                        if (res != null) {
                            ToastUtil.show(res.getMsg());
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<ReplacePhoneRecord> response) {
                        if (mView != null && response.getCode() == ApiResponse.CODE_SUCCESS) {
                            mView.onReplacePhoneRecord(response.getData());
                        }
                    }
                });
    }


    @Override
    public void loadAccountInfo(String event, String data, String uid, boolean needsToken) {
        // The profile comes from UserInfoRepository; a failed response is dropped without telling
        // the view.
        addCommonSubscribe(UserInfoRepository.getUserInfo(), new BaseRequestObserver<ApiResponse<UserInfo>>() {

            @Override
            public void onNext(ApiResponse<UserInfo> response) {
                if (!response.isFailed()) {
                    mView.onUserInfoLoaded(response.getData());
                }
            }
        });
    }

    @Override
    public void unbindThirdParty(String platform, String uname, String pwd) {
        // Unbinding sends only the platform, serialized with Gson into the data parameter, and
        // bind=false selects the disengagement method.
        PlatformData data = new PlatformData();
        data.setPlatform(platform);
        Map<String, String> map = buildBindParams(uname, pwd, GsonHelper.getGson().toJson(data), false);
        // Any response that reaches onNext is reported as a success with the server message,
        // whatever its code; only onError reports false, with the throwable's message.
        addHttpSubscribe(getYunApi().accountBinding(map), new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onError(Throwable throwable) {
                mView.onUnbindResult(platform, false, throwable.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> response) {
                mView.onUnbindResult(platform, true, response.getMsg());
            }
        }, "officalNetworkSecret");
    }

    @Override
    public void bindThirdParty(String platform, String uname, String pwd, QQOrWechatBindReq req) {
        // Platform "3" needs the relation id before binding
        addHttpSubscribe(StringUtils.isEqual("3", platform)
                        ? WechatAuthRepository.getRelationId().observeOn(Schedulers.io()).flatMap(relationId -> {
                    // req is changed before JsonUtils serializes it, so the relation id ends up
                    // inside the data parameter and the caller's req object keeps it afterwards.
                    req.setRelation_id(relationId);
                    return getYunApi().accountBinding(buildBindParams(uname, pwd, JsonUtils.toJson(req), true));
                }) : getYunApi().accountBinding(buildBindParams(uname, pwd, JsonUtils.toJson(req), true)),
                new BaseRequestObserver<ApiResponse2<Object>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs before the view is told that the
                        // bind failed.
                        super.onError(throwable);
                        mView.onBindResult(platform, false, throwable.getMessage());
                    }

                    @Override
                    public void onNext(ApiResponse2<Object> response) {
                        mView.onBindResult(platform, true, response.getMsg());
                    }
                }, "officalNetworkSecret");
    }

    private Map<String, String> buildBindParams(String uname, String pwd, String data, boolean bind) {
        // Parameters shared by bind and unbind: the bind flag selects bindingRelationship or
        // disengagement, and version is the version code as text (for example 42 becomes "42").
        // The map is finished by build with the same key string that is passed to
        // addHttpSubscribe.
        return ParamsBuilder.create()
                .put("event", "platformBind")
                .put("method", bind ? "bindingRelationship" : "disengagement")
                .put("uname", uname)
                .put("pwd", pwd)
                .put("mark", "1")
                .put("version", AppInfo.getVersionCode() + "")
                .put("data", data)
                .build("officalNetworkSecret");
    }

    @Override
    public void loginWechat(String code) {
        // The prompt dialog stays up across both requests; it is hidden here on token failure, or
        // by LoginResultForwarder once the user-info request answers.
        mView.showPromptDialog("");
        loginCall = new LoginApi2().requestAccessToken(code, (success, res, message) -> {
            if (success) {
                // The user-info request needs the access token from the first response, so it can
                // only start inside the success branch.
                userInfoCall = new LoginApi2().requestUserInfo(res.getAccess_token(), new LoginResultForwarder(this));
            } else {
                mView.hidePromptDialog();
                mView.onWechatLoginResult(false, null, message);
            }
        });
    }
}
