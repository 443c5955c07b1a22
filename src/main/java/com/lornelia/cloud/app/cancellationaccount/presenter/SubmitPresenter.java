/*
 * Runs the four network requests behind the cancellation form: city data, form submission, image
 * upload and the recharge check. Each call is registered through addHttpSubscribe with its own
 * observer, and each observer maps a success code to one SubmitContract.View2 callback. Whenever a
 * view is attached, the loading prompt is hidden on error responses in every method. On replies,
 * prompt handling differs from method to method.
 */
package com.lornelia.cloud.app.cancellationaccount.presenter;

import com.lornelia.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CityBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UserRechargedBean;
import com.lornelia.cloud.app.cancellationaccount.contract.SubmitContract;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.data.io.CommonErrRes;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class SubmitPresenter extends BasePresenter<SubmitContract.View2>
        implements SubmitContract.Presenter {

    /**
     * Passes null to showCityInfo on a non-success code, so the view must accept a null CityBean;
     * the server message is also toasted in that case.
     */
    @Override
    public void getCityInfo() {
        addHttpSubscribe(getBusinessCenterApi().getCityInfo(),
                new BaseRequestObserver<ApiResponse2<CityBean>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        super.handleHttpExceptionResponse(errRes);
                        if (mView == null) return;
                        mView.hidePromptDialog();
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }

                    // This reply path does not touch the prompt dialog.
                    @Override
                    public void onNext(@NonNull ApiResponse2<CityBean> data) {
                        if (mView == null) return;
                        if (data.getCode() == ApiResponse.CODE_SUCCESS) {
                            mView.showCityInfo(data.getData());
                        } else {
                            mView.showCityInfo(null);
                            ToastUtil.show(data.getMsg());
                        }
                    }
                });
    }

    @Override
    public void submitCancellation(Map<String, String> params) {
        addHttpSubscribe(getBusinessCenterApi().submitCancellation(params),
                new BaseRequestObserver<ApiResponse2<CancellationSubmitBean>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        // Follows the same error pattern as getCityInfo: guard against a detached
                        // view, hide the prompt, then toast the message when one is present.
                        super.handleHttpExceptionResponse(errRes);
                        if (mView == null) return;
                        mView.hidePromptDialog();
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<CancellationSubmitBean> result) {
                        if (mView == null) return;
                        mView.hidePromptDialog();
                        // A non-success code toasts the server message and stops; only
                        // CODE_SUCCESS passes the result bean to showSubmitResult.
                        if (mView == null || result.getCode() != ApiResponse.CODE_SUCCESS) {
                            ToastUtil.show(result.getMsg());
                            return;
                        }
                        mView.showSubmitResult(result.getData());
                    }
                });
    }

    @Override
    public void uploadImages2(List<File> list) {
        MultipartBody body = ParamsBuilder.create(new String[0]).buildFileBody(list, "image", "image/*");
        addHttpSubscribe(getBusinessCenterApi().uploadImages(body),
                new BaseRequestObserver<ApiResponse2<UploadImagesBean>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        super.handleHttpExceptionResponse(errRes);
                        if (mView == null) return;
                        mView.hidePromptDialog();
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<UploadImagesBean> data) {
                        // On success the URLs are collected in the order the server lists them, so
                        // an empty server list yields an empty list for the view, and the prompt
                        // is not hidden on this path. Any other code only hides the prompt, with
                        // no toast.
                        if (mView != null && data.getCode() == ApiResponse.CODE_SUCCESS) {
                            List<String> list = new ArrayList<>();
                            for (UploadImagesBean.ListBean bean : data.getData().getList()) {
                                list.add(bean.getImg_url());
                            }
                            mView.showUploadedImages(list);
                        } else if (mView != null) {
                            mView.hidePromptDialog();
                        }
                    }
                });
    }

    /**
     * Asks whether the user has recharged; the view receives a boolean only on a success code.
     */
    @Override
    public void checkRecharge() {
        addHttpSubscribe(getBusinessCenterApi().getUserRechargeInfo(),
                new BaseRequestObserver<ApiResponse2<UserRechargedBean>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes errRes) {
                        super.handleHttpExceptionResponse(errRes);
                        if (mView == null) return;
                        mView.hidePromptDialog();
                        if (errRes != null) {
                            ToastUtil.show(errRes.getMsg());
                        }
                    }

                    // Overridden without calling super, so a thrown error only hides the prompt,
                    // with no toast.
                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) return;
                        mView.hidePromptDialog();
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<UserRechargedBean> data) {
                        if (mView == null) return;
                        mView.hidePromptDialog();
                        // The prompt is already hidden here, so a non-success code ends with no
                        // callback and no message.
                        if (data.getCode() == ApiResponse.CODE_SUCCESS) {
                            mView.showRechargeStatus(data.getData().isIs_recharge());
                        }
                    }
                });
    }
}
