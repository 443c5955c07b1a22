/*
 * Builds a multipart feedback request from the form values plus device, network and stored login
 * data, and sends it through the shared API. On a response it shows a success toast, disables
 * submit and hides the prompt dialog right away. It closes the page only after a two-second delay.
 */
package com.lornelia.cloud.app.about.presenter;

import android.os.Build;

import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.about.contract.FeedbackContract;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

/**
 * 意见反馈逻辑处理
 */
public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackUploader {

    @Override
    public void upload(List<File> imagePaths,
                       String contact,
                       String frientAuth,
                       String desc,
                       int questionType) {
        MultipartBody body = ParamsBuilder.create()
                .add("device_version", AppInfo.getVersionName())// 设备版本号
                .add("device_type", Build.BRAND)// 设备类型
                .add("contact", contact)// 联系方式
                .add("friend_auth", frientAuth)// 好友验证
                .add("network", NetworkUtil2.getNetworkType(mActivity))// 网络类型
                .add("platform", "1")// 客户端平台 (1：安卓)
                .add("desc", desc)// 问题描述
                .add("question_type", String.valueOf(questionType))// 问题类型
                .add("uname", SharedPrefs.getValue("UserPhoneNum", ""))//用户名(登录用户名，即手机号)
                .add("pwd", SharedPrefs.getValue("UserPsw", ""))//用户密码
                .addFiles(imagePaths, "images", "image/*");

        addCommonSubscribe(getYunApi().uploadFeedback(body)
                .compose(RxUtil2.applySchedulers())
                .doOnNext(resp -> {
                    // doOnNext runs before delay, so the toast and the disabled button show
                    // immediately, while closePage waits the two seconds.
                    ToastUtils.show(
                            ResourceUtils.getString(R.string.feedback_upload_success));
                    mView.disableSubmit();
                    mView.hidePromptDialog();
                })
                .delay(2, TimeUnit.SECONDS),// 延迟2s再关闭页面
                new BaseRequestObserver<ApiResponse2<Object>>() {
                    @Override
                    public void onNext(ApiResponse2<Object> objApiResponse2) {
                        // Receives the response only after the delay, so the success toast stays
                        // visible on this page before it closes.
                        mView.closePage();
                    }
                }, true);

    }
}
