/*
 * Fetches the user's phone replacement record and passes the outcome to the view. Each outcome
 * hides the prompt dialog when a view is attached. A success code passes the record to showRecord.
 * A server error, a transport failure or a non-success code each reveal the refresh layout when
 * the view is a ComplaintActivity.
 */
package com.lornelia.cloud.app.bindphone.presenter;

import com.lornelia.cloud.app.bindphone.ComplaintActivity;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.bindphone.contract.ReplacePhoneContract;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

public class ReplacePhonePresenter extends BasePresenter<ReplacePhoneContract.ReplacePhoneRecordView> implements ReplacePhoneContract.ReplacePhoneRecordPresenter{

    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getReplacementRecord(),
                new BaseRequestObserver<ApiResponse2<ReplacePhoneRecord>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes exceptionResponse) {
                        super.handleHttpExceptionResponse(exceptionResponse);
                        // The view may already be detached when the response arrives, which is why
                        // each callback checks it for null.
                        if (mView != null) {
                            mView.hidePromptDialog();
                            if (mView instanceof ComplaintActivity) {
                                ((ComplaintActivity) mView).showRefreshLayout();
                            }
                            // The server's error message is shown only on this path. The transport
                            // failure and non-success paths show no toast.
                            if(exceptionResponse!=null){
                                ToastUtil.show(exceptionResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mView == null) {
                            return;
                        }
                        mView.hidePromptDialog();
                        if (mView instanceof ComplaintActivity) {
                            ((ComplaintActivity) mView).showRefreshLayout();
                        }
                    }
                    @Override
                    public void onNext(@NonNull ApiResponse2<ReplacePhoneRecord> response) {
                        if (mView == null) {
                            return;
                        }
                        mView.hidePromptDialog();
                        // A non-success code shows no toast. It only reveals the refresh layout
                        // when the view is a ComplaintActivity.
                        if(mView!=null && response.getCode() == ApiResponse.CODE_SUCCESS){
                            mView.showRecord(response.getData());
                        }else {
                            if (mView instanceof ComplaintActivity)
                                ((ComplaintActivity) mView).showRefreshLayout();
                        }
                    }
                });
    }
}
