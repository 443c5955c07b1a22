/*
 * Base RxJava observer for requests that reports completion and errors to an optional BaseView.
 * onComplete reveals content, ends loading and may hide the progress dialog, while onError picks a
 * handler by exception type and then updates the view. Callers set the view and the two flags
 * through the setters before the request runs, and subclasses supply onNext. Each path that
 * reaches dispose runs onDispose, which drops the view.
 */
package com.lanvivia.voicemodel.component;

import android.net.ParseException;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.request.exception.ApiException;
import com.lanvivia.voicemodel.request.exception.HandleException;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.NetworkUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.TrackUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 通用订阅者，在此类中对通用的异常进行处理
 */
public abstract class CommonSubscriber<T> extends NoLeakSubscriber<T> {
    private static final String TAG = "CommonSubscriber";

    /**
     * Target of all UI calls; while it is null, completion and errors change no UI.
     */
    private BaseView mView;

    /**
     * 是否首次请求接口
     */
    private boolean mIsInitRequest;
    /**
     * 完成时是否关闭加载框
     */
    private boolean mIsStopProgress;

    /**
     * When not blank, onError skips the per-type handlers below, though the view updates still
     * run.
     */
    private String mErrorMsg;

    protected CommonSubscriber() {
    }

    protected CommonSubscriber(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    /**
     * Codes "11" and "12" clear the first-request flag, so onError will not switch to the error
     * page; any other code leaves state unchanged.
     */
    private void handleHandleException(HandleException throwable) {
        switch (throwable.getCode()) {
            case "11":
                mIsInitRequest = false;
                break;
            case "12":
                mIsInitRequest = false;
                break;
        }
    }

    /**
     * Reached only for throwables not matched above and not RuntimeExceptions; of the listed cases
     * only an unknown host does anything, printing its stack trace, and nothing here touches the
     * view.
     */
    private void handleOtherException(Throwable throwable) {
        if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof JsonSyntaxException
                || throwable instanceof JsonSerializer
                || throwable instanceof NotSerializableException
                || throwable instanceof ParseException
                || throwable instanceof ClassCastException
                || throwable instanceof MalformedJsonException) {
            //解析错误不处理
        } else if (throwable instanceof ConnectException
                || throwable instanceof SSLHandshakeException
                || throwable instanceof ConnectTimeoutException
                || throwable instanceof SocketTimeoutException) {
            //连接错误不处理
        } else if (throwable instanceof UnknownHostException) {
            throwable.printStackTrace();
        }
    }

    /**
     * Runs only when setStopProgress(true) was called and a view is attached.
     */
    private void hideProgress() {
        //关闭加载框
        if (mIsStopProgress && mView != null) {
            mView.stopProgress();
        }
    }

    /**
     * Protected so subclasses can override it; forwards the server's code and message to the view.
     */
    protected void handleApiException(ApiException throwable) {
        LogUtil.d(throwable.getCode() + "---" + throwable.toString());
        if (mView != null) {
            mView.handleError(throwable.getCode(), throwable.getErrorMessage());
        }
    }

    /**
     * A 401 expires the session against the top activity, and a 429 shows a rate-limit toast. Any
     * other status, say 500, reads the error body as JSON into DLApiResponse and toasts its
     * message. An IOException while reading the body is printed.
     */
    protected void handleHttpException(HttpException throwable) {
        try {
            if (throwable != null && throwable.code() == 401) {
                App.expire(ActivityMgr.INST.getLastActivity());
            } else if (throwable.code() == 429) {
                ToastUtil.show("当前操作频繁，请稍后再试");
            } else {
                String json = throwable.response().errorBody().string();
                DLApiResponse apiResponse = JsonUtil.fromJson(json, DLApiResponse.class);
                ToastUtil.show(apiResponse.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onComplete() {
        if (null == mView) {
            return;
        }
        // Content is shown only for a first request and only if the view is not in its empty
        // state, so an empty page stays visible.
        if (!mView.isEmptyState() && mIsInitRequest) {
            mView.stateShowContent();
        }
        //关闭刷新view
        mView.finishLoading();
        //关闭加载框
        hideProgress();
        // Releases the upstream and added resources and, through onDispose, clears the view
        // reference.
        dispose();
    }

    @Override
    protected void onDispose() {
        // Drops the view so a finished or cancelled request no longer references the screen.
        mView = null;
        super.onDispose();
        LogUtil.d1(TAG, "CommonSubscriber onDispose with view = " + mView);
    }

    @Override
    public void onError(Throwable throwable) {

        // Runs before any early return, so the progress state is reset even when offline.
        Utils.notifyProgressState(false);

        LogUtil.d(throwable.toString());
        TrackUtil.getInstance().writeContent("网络错误" + throwable.toString());
        //断网
        if (!NetworkUtil.isNetworkAvailable()) {
            //首次网络请求，显示无网页面
            if (mIsInitRequest && mView != null) {
                mView.showNoNetView();
            }
            if (mView != null) {
                mView.finishLoading();
            }
            // Offline, only the no-network page and the loading stop happen; type handling and
            // stopProgress are skipped.
            dispose();
            return;
        }

        if (StringUtil.isBlank(mErrorMsg)) {
            if (throwable instanceof ApiException) {
                handleApiException((ApiException) throwable);
            } else if (throwable instanceof HttpException) {
                handleHttpException((HttpException) throwable);
            } else if (throwable instanceof HandleException) {
                handleHandleException((HandleException) throwable);
            } else if (throwable instanceof RuntimeException) {
                mIsInitRequest = false;
                throwable.printStackTrace();
            } else {
                handleOtherException(throwable);
            }
        }

        if (null == mView) {
            dispose();
            return;
        }
        //HandleException 仅在 code 为 11 时关闭加载框
        if (!(throwable instanceof HandleException) || StringUtil.equals(((HandleException) throwable).getCode(), "11")) {
            // Unlike onComplete, this ignores mIsStopProgress, so the dialog closes even when the
            // flag was never set.
            mView.stopProgress();
        }
        //关闭刷新view
        mView.finishLoading();
        // The flag may have been cleared above, for example by a RuntimeException, and in that
        // case the error page is skipped.
        if (mIsInitRequest) {
            mView.stateError();
        }
        dispose();
    }

    public void setBaseView(BaseView baseView) {
        mView = baseView;
    }

    /**
     * True makes this request drive the no-network, error and content pages.
     */
    public void setIsInitRequest(boolean isInitRequest) {
        this.mIsInitRequest = isInitRequest;
    }

    public void setStopProgress(boolean stopProgress) {
        this.mIsStopProgress = stopProgress;
    }
}
