/*
 * Loads the user's cancellation record for CancellationApplicationActivity and reports every
 * outcome back to the view. An error response, a thrown error or a non-success code each hide the
 * loading prompt and show the refresh panel, while a success code passes the record to showRecord.
 * Every callback returns early when the view is gone.
 */
package com.lornelia.cloud.app.cancellationaccount.presenter;

import com.lornelia.cloud.app.cancellationaccount.CancellationApplicationActivity;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.cancellationaccount.contract.RecordContract;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

public class RecordPresenter extends BasePresenter<RecordContract.View2> implements RecordContract.Presenter {
    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getCancellationRecord(),
                new BaseRequestObserver<ApiResponse2<CancellationApplicationBean>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        super.handleHttpExceptionResponse(errRes);
                        if (mView == null) return;
                        mView.hidePromptDialog();
                        // showRefreshView is not part of RecordContract.View2, so the call needs
                        // the concrete activity type; other views only lose the prompt.
                        if (mView instanceof CancellationApplicationActivity) {
                            ((CancellationApplicationActivity) mView).showRefreshView();
                        }
                        // The message is toasted only when an error body exists.
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }

                    // Overridden without calling super, so the base observer's own error handling
                    // does not run here and no toast is shown.
                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) return;
                        mView.hidePromptDialog();
                        if (mView instanceof CancellationApplicationActivity) {
                            ((CancellationApplicationActivity) mView).showRefreshView();
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<CancellationApplicationBean> data) {
                        if (mView == null) return;
                        mView.hidePromptDialog();
                        // Only CODE_SUCCESS reaches showRecord; any other code shows the refresh
                        // panel without a toast.
                        if (mView != null && data.getCode() == ApiResponse.CODE_SUCCESS) {
                            mView.showRecord(data.getData());
                        } else {
                            if (mView instanceof CancellationApplicationActivity) {
                                ((CancellationApplicationActivity) mView).showRefreshView();
                            }
                        }
                    }
                });
    }
}
