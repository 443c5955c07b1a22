/*
 * Declares the MVP pair for the service-info fragment. FragmentPresenter takes requests for an
 * action, a refresh or service info. FragmentView, a BaseView, receives the results to display:
 * loading state, tips, an image, service info, a product or the empty state.
 */
package com.lornelia.cloud.app.serviceinfo.newserviceinfo;

import com.lornelia.cloud.bean.ServiceInfoBean;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.model.AdEvent;

/**
 * <p>
 * describe ：ServiceInfoFragment 的MVP接口.
 */

public interface ServiceInfoFragmentContract {

    interface FragmentPresenter {

        void requestAction(String content);

        void requestRefresh();

        void requestServiceInfo(String id, AdEvent adEvent, String id1, boolean isForceRefresh);
    }

    interface FragmentView extends BaseView {

        void showTip(String rd, String serviceStartHours);

        void showLoading();

        void hideLoading();
        /**
         * 展示图片信息
         */

        void showImageUrl(String imgUrl);

        void showServiceInfo(ServiceInfoBean useProductExt);

        void showProduct(AdEvent bean);

        void showEmpty();
    }
}
