/*
 * Runs the three network calls behind the replacement form: checking whether the user has
 * recharged, uploading order images and submitting the form. Each result goes back to the view
 * through the contract, and each callback first returns early if no view is attached. Upload and
 * submit form a chain. A successful upload hands the image URLs to onImagesUploaded, which builds
 * the form and calls submitReplacement. The prompt dialog shown before the upload therefore stays
 * open until the submit response hides it.
 */
package com.lornelia.cloud.app.bindphone.presenter;

import com.lornelia.cloud.app.bindphone.contract.ReplacementFillContract;
import com.lornelia.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UserRechargedBean;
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

public class ReplacementFillPresenterImpl extends BasePresenter<ReplacementFillContract.ReplacementFillView> implements ReplacementFillContract.ReplacementFillPresenter {

    @Override
    public void submitReplacement(Map<String, String> map) {
        addHttpSubscribe(getBusinessCenterApi().submitReplacement(map),
                new BaseRequestObserver<ApiResponse2<Object>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes exceptionResponse) {
                        // Server errors hide the dialog and toast the returned message.
                        super.handleHttpExceptionResponse(exceptionResponse);
                        if(mView == null)return;
                        mView.hidePromptDialog();
                        if(exceptionResponse!=null){
                            ToastUtil.show(exceptionResponse.getMsg());
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<Object> response) {
                        if(mView == null)return;
                        mView.hidePromptDialog();
                        // A success code calls onReplacementSuccess. Any other code toasts the
                        // server's message.
                        if(mView!=null && response.getCode() == ApiResponse.CODE_SUCCESS){
                            mView.onReplacementSuccess();
                        }else {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void uploadImages3(List<File> files) {
        //发送异步请求
        MultipartBody imagesPart = ParamsBuilder.create(new String[0]).buildFileBody(files, "image", "image/*");
        addHttpSubscribe(getBusinessCenterApi().uploadImages(imagesPart),
                new BaseRequestObserver<ApiResponse2<UploadImagesBean>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes exceptionResponse) {
                        super.handleHttpExceptionResponse(exceptionResponse);
                        if(mView == null)return;
                        mView.hidePromptDialog();
                        if(exceptionResponse!=null){
                            ToastUtil.show(exceptionResponse.getMsg());
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<UploadImagesBean> response) {
                        if(mView == null)return;
                        // On success the dialog is not hidden here, because the follow-up submit
                        // request hides it. Each returned entry adds its image URL to the list in
                        // the order received.
                        if (response.getCode() == ApiResponse.CODE_SUCCESS) {
                            List<String> list = new ArrayList<>();
                            for (UploadImagesBean.ListBean listBean:response.getData().getList()) {
                                list.add(listBean.getImg_url());
                            }
                            mView.onImagesUploaded(list);
                        } else {
                            mView.hidePromptDialog();
                        }
                    }
                });

    }

    @Override
    public void getRechargeInfo() {
        addHttpSubscribe(getBusinessCenterApi().getUserRechargeInfo(),
                new BaseRequestObserver<ApiResponse2<UserRechargedBean>>() {
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes exceptionResponse) {
                        super.handleHttpExceptionResponse(exceptionResponse);
                        if(mView == null)return;
                        mView.hidePromptDialog();
                        if(exceptionResponse!=null){
                            ToastUtil.show(exceptionResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if(mView == null)return;
                        mView.hidePromptDialog();
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<UserRechargedBean> response) {
                        if(mView == null)return;
                        mView.hidePromptDialog();
                        // The recharge flag controls whether the order-image section is visible
                        // and whether the fragment requires images before submitting.
                        if(response.getCode() == ApiResponse.CODE_SUCCESS){
                            mView.setRechargeInfoVisible(response.getData().isIs_recharge());
                        }
                    }
                });
    }

}
