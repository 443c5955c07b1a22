/*
 * Lists the four requests behind the cancellation form, each answered by one view callback.
 * getCityInfo feeds showCityInfo, which gets null on a failure code. submitCancellation feeds
 * showSubmitResult. uploadImages2 returns URLs to showUploadedImages, and checkRecharge reports a
 * boolean to showRechargeStatus.
 */
package com.lornelia.cloud.app.cancellationaccount.contract;

import com.lornelia.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CityBean;
import com.lornelia.cloud.mvp.view.BaseView;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface SubmitContract {
    interface Presenter {
        void getCityInfo();

        void submitCancellation(Map<String, String> params);

        void uploadImages2(List<File> list);

        void checkRecharge();
    }

    interface View2 extends BaseView {
        void showCityInfo(CityBean bean);

        void showSubmitResult(CancellationSubmitBean cancelResultBean);

        void showUploadedImages(List<String> imgsUrl);

        void showRechargeStatus(boolean isRecharged);
    }
}
