/*
 * Requests the cancellation agreement from the business-center API, registering its observer
 * through addHttpSubscribe. An HTTP error response first goes through the base observer's
 * handling, and its message is then toasted when present. The reply callback does nothing once the
 * view has detached.
 */
package com.lornelia.cloud.app.cancellationaccount.presenter;

import com.lornelia.cloud.app.cancellationaccount.bean.CancelAgreementBean;
import com.lornelia.cloud.app.cancellationaccount.contract.AgreementContract;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

public class AgreementPresenter extends BasePresenter<AgreementContract.View2> implements AgreementContract.Presenter{
    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getCancellationAgreement(),
                new BaseRequestObserver<ApiResponse2<CancelAgreementBean>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        super.handleHttpExceptionResponse(errRes);
                        // errRes can be null, so the toast is guarded.
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<CancelAgreementBean> result) {
                        // Returns early when no view is attached.
                        if (mView == null) return;
                       result.getCode();
                    }
                });
    }
}
