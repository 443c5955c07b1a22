/*
 * Base RxJava observer that turns the outcome of a request into feedback on an optional BaseView
 * and in toasts or dialogs, steered by flags set through setBaseView, setIsInitRequest,
 * setShowLoading and the constructor's error message. onComplete hides the dialog, ends loading
 * and, for an initial request, shows content unless the view is empty. onError first checks
 * connectivity, then dispatches on the exception type to handlers that toast, open dialogs or pass
 * a parsed 400 body to two overridable hooks, and finally resets the view.
 */
package com.lornelia.cloud.components;

import android.net.ParseException;
import android.util.Log;

import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.dalong.matisse.util.AppManager;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.api.exception.ApiException;
import com.lornelia.cloud.api.exception.ApiException2;
import com.lornelia.cloud.api.exception.GatewayException;
import com.lornelia.cloud.api.exception.HandleException;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtils;
import com.lornelia.cloud.wiget.dialog.DialogUtils2;
import com.lornelia.gamestream.core.utils.GSLog;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.annotations.NonNull;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseRequestObserver<T> extends DisposableObserver<T> {
    /**
     * When true, failures switch the whole view to a net-error or error state and completion shows
     * content; when false, only toasts and dialogs are used.
     */
    private boolean mIsInitRequest;
    private BaseView mView;
    /**
     * Any non-empty value set through the constructor makes onError skip all type-specific
     * handling.
     */
    private String mErrorMsg;
    private boolean mIsShowLoading;

    protected BaseRequestObserver() {
    }

    protected BaseRequestObserver(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    /**
     * The String switch throws NullPointerException if getCode returns null; code 11 is silent
     * here and also keeps the prompt dialog open in onError, and code 12 toasts only when no
     * loading indicator is flagged.
     */
    private void handleHandleException(HandleException e) {
        String code = e.getCode();
        switch (code) {
            case "11":
                // 错误码11不提示
                break;
            case "12":
                showToast(true, "~请求异常,获取不到数据,请稍后重试！");
                break;
            default:
                break;
        }
    }

    /**
     * With intercept true the message is dropped while mIsShowLoading is set; with intercept false
     * it always shows. For example, the code-12 message is suppressed after setShowLoading(true).
     */
    private void showToast(boolean intercept, String msg) {
        if (intercept && mIsShowLoading) {

        } else {
            ToastUtils.show(msg);
        }
    }

    protected void handleApiException(ApiException e) {
        LogUtils2.log(e.getCode() + "---" + e.toString());
    }

    /**
     * Codes 102, 103 and 105 show fixed resource strings, 104 and 106 show the server's own
     * message in a dialog on the current activity, and any other code toasts that message.
     */
    protected void handleGatewayApiException(GatewayException e) {
        GSLog.info("-handleGatewayApiException-> "+e.getCode() + " " + e.getMessage());

        switch (e.getCode()) {
            case 102:
                //游戏下架
                ToastUtils.show(ResourceUtils.getString(R.string.game_is_off_the_shelf));
                break;
            case 103:
                //请重新登录
                DialogUtils2.showDialog(AppManager.getInstance().getCurrentActivity(), ResourceUtils.getString(R.string.token_invalid_hint));
                break;
            case 105:
                //您已在另一台设备登录
                DialogUtils2.showDialog(AppManager.getInstance().getCurrentActivity(), ResourceUtils.getString(R.string.remote_login_hint));
                break;
                case 104:
                case 106:
                    DialogUtils2.showDialog(AppManager.getInstance().getCurrentActivity(), e.getMessage());
                    break;
            default:
                ToastUtils.show(e.getMessage());
                break;
        }
    }

    protected void handleHttpException(HttpException e) {
        LogUtils2.log("~数据加载失败ヽ(≧Д≦)ノ----" + e.code());
        // Only a 400 has its error body read and parsed as CommonErrRes; the result reaches both
        // hooks, first as an ApiException2 and then as a new CommonErrRes with the same code and
        // message.
        if (e.code() == 400) {
            try {
                String errMsg = e.response().errorBody().string();
                CommonErrRes commonErrRes = GsonHelper.getGson().fromJson(errMsg, CommonErrRes.class);
                GSLog.info("-handHttpExceptionResponse-> " + GsonHelper.getGson().toJson(commonErrRes));
                handHttpExceptionResponse(new ApiException2(commonErrRes.getCode(), commonErrRes.getMsg()));
                handleHttpExceptionResponse(new CommonErrRes(commonErrRes.getCode(), commonErrRes.getMsg()));
            } catch (Exception e1) {
                GSLog.info("--handleHttpException--> e1 " + e1.getMessage());
                handHttpExceptionResponse(null);
            }
        } else {
            // Every non-400 status reaches only the CommonErrRes hook, with the fixed code 10033.
            handleHttpExceptionResponse(new CommonErrRes(10033,"~请求异常，获取不到数据，请稍后重试。"));
        }
    }

    protected void handHttpExceptionResponse(ApiException2 msg) {
    }

    protected void handleHttpExceptionResponse(CommonErrRes commonErrRes) {

    }

    protected void handleOtherException(Throwable e) {
        if (!(e instanceof JsonParseException)
                && !(e instanceof JSONException)
                && !(e instanceof JsonSyntaxException)
                && !(e instanceof JsonSerializer)
                && !(e instanceof NotSerializableException)
                && !(e instanceof ParseException) && !(e instanceof ClassCastException)
                && !(e instanceof MalformedJsonException)
                && !(e instanceof ConnectException)
                && !(e instanceof SSLHandshakeException)
                && !(e instanceof ConnectTimeoutException)
                && !(e instanceof SocketTimeoutException)
                && e instanceof UnknownHostException) {
            String msg = "~无法解析该域名: " + e.getMessage();
        }
        // Whatever the type, the result is the same fixed network toast, shown regardless of the
        // loading flag.
        showToast(false, "网络异常,请检查后重试");
    }

    public boolean isShowLoading() {
        return mIsShowLoading;
    }

    @Override
    public void onComplete() {
        if (mView == null) {
            return;
        }
        mView.hidePromptDialog();
        mView.finishLoading();
        if (!mView.isEmptyState() && mIsInitRequest) {
            mView.showContent();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils2.log(Log.getStackTraceString(e));
        // Connectivity is checked before the exception type, so while offline every error only
        // shows the no-network state or toast and skips the handlers below. This relies on the
        // application singleton already being constructed.
        if (!NetworkUtil2.isNetworkConnected(DalongApplication.getInstance())) {
            if (mIsInitRequest) {
                if (mView != null) {
                    mView.showNetError(null, null);
                }
            } else {
                showToast(false, ResourceUtils.getString(R.string.common_no_network_hint));
            }
            if (mView != null) {
                mView.hidePromptDialog();
            }
            if (mView != null) {
                mView.finishLoading();
            }
            return;
        }
        if (StringUtils.isEmpty(mErrorMsg)) {
            // The first matching branch wins, and the RuntimeException branch sits after the
            // specific types so it only catches runtime errors none of them claimed.
            if (e instanceof GatewayException) {
                handleGatewayApiException((GatewayException) e);
            } else if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                handleApiException(apiException);
            } else if (e instanceof HttpException) {
                handleHttpException((HttpException) e);
            } else if (e instanceof HandleException) {
                handleHandleException((HandleException) e);
            } else if (e instanceof RuntimeException) {
                showToast(true, "~处理异常,请稍后重试！");
                e.printStackTrace();
            } else {
                handleOtherException(e);
            }
        }

        if (mView == null) {
            return;
        }
        mView.finishLoading();
        // Code 11 is the one case that leaves the prompt dialog open; every other error hides it,
        // after loading has been finished.
        if (e instanceof HandleException && StringUtils.equals(((HandleException) e).getCode(), "11")) {
            // 错误码11时保留提示框
        } else {
            mView.hidePromptDialog();
        }
        if (mIsInitRequest) {
            mView.showError(AppInfo.getContext().getString(R.string.server_err), null);
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        t.toString();
    }

    public void setBaseView(BaseView view) {
        this.mView = view;
    }

    public void setIsInitRequest(boolean initFlag) {
        mIsInitRequest = initFlag;
    }

    public void setShowLoading(boolean mIsShowLoading) {
        this.mIsShowLoading = mIsShowLoading;
    }

}
