/*
 * Defines the view side and the action callback of the service-info screen. The view shows tips, a
 * banner, an empty state, account info and the details from an AdEvent, and hides loading.
 * ActionCallback reports a selected service or an error message.
 */
package com.lornelia.cloud.app.serviceinfo.contract;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.model.AdEvent;

public interface ServiceInfoContract {

    interface ServiceInfoView extends BaseView {
        void showTip(String tip);
        void showBanner(BannerInfo.BannerInfoDetial image);
        void hideLoading();
        void showEmptyState2();
        void showAccountInfo(String appCode, String appName);
        void showServiceDetail(AdEvent bean);
    }

    interface ActionCallback {
        /**
         * Passes the service type, the AdEvent it came from, a flag and whether the service is
         * online.
         */
        void onServiceSelected(String serviceType, AdEvent response, String flag, boolean isOnline);
        void onError(String message);
    }

}
