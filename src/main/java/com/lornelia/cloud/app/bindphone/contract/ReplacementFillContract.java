/*
 * Defines the callbacks between the replacement form screen and its presenter: the presenter loads
 * recharge info, uploads images and submits the form, and the view reacts to each result.
 */
package com.lornelia.cloud.app.bindphone.contract;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.lornelia.cloud.mvp.view.BaseView;

public interface ReplacementFillContract {


    interface ReplacementFillView extends BaseView{
        void setRechargeInfoVisible(boolean visible);

        void onReplacementSuccess();

        void onImagesUploaded(List<String> list);
    }

    interface ReplacementFillPresenter {
        void getRechargeInfo();

        void submitReplacement(Map<String, String> map);

        void uploadImages3(List<File> files);
    }
}
