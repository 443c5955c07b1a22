/*
 * Sends a revoke request for the given application id and reports the result. The loading prompt
 * is hidden on both an error response and a reply. A success code calls onRevokeSuccess, and any
 * other code toasts the server message.
 */
package com.lornelia.cloud.app.cancellationaccount.presenter;

import com.lornelia.cloud.app.cancellationaccount.contract.RevokeContract;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

public class RevokePresenter extends BasePresenter<RevokeContract.View2>
        implements RevokeContract.Presenter {
    @Override
    public void revokeCancellation2(String id) {
        // Capacity is 1 because the body carries only the id entry.
        Map<String, String> params = new HashMap<>(1);
        params.put("id", id);
        addHttpSubscribe(getBusinessCenterApi().revokeCancellation(params),
                new BaseRequestObserver<ApiResponse2<Object>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        super.handleHttpExceptionResponse(errRes);
                        if (mView != null) {
                            mView.hidePromptDialog();
                        }
                        // The error message is toasted even when the view is gone, since this
                        // check does not depend on mView.
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<Object> result) {
                        if (mView != null) {
                            mView.hidePromptDialog();
                        }
                        // A detached view also takes this branch, so the reply message is toasted
                        // even for a success code and onRevokeSuccess is skipped.
                        if (mView == null || result.getCode() != ApiResponse.CODE_SUCCESS) {
                            ToastUtil.show(result.getMsg());
                            return;
                        }
                        mView.onRevokeSuccess();
                    }
                });
    }
}
