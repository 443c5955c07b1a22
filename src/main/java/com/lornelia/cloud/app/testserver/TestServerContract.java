/*
 * Defines the two sides of the test-server screen: the view that shows and holds server delay
 * data, and the presenter that fetches, sorts and uploads it.
 */
package com.lornelia.cloud.app.testserver;

import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.mvp.base.BasePresenter;
import com.lornelia.cloud.mvp.base.BaseView;

import java.util.List;

public interface TestServerContract {
    interface View2 extends BaseView<Presenter> {
        /**
         * 展示测速中延迟展示用的数据
         *
         * @param delayData 测速数据
         */
        void showDelayData(TestServerDelayData delayData);

        void showServerList(List<TestServerInfoNew> list);

        /**
         * Returns the list the presenter edits in place before it calls showServerList again.
         */
        List<TestServerInfoNew> getServerList();

        void showToast(String msg);
    }

    interface Presenter extends BasePresenter {
        /**
         * 按延时排序idc列表
         *
         * @param idcList           未排序idc列表
         * @param excellentDelayPos 临界延时(优)
         * @param mediumDelayPos    临界延时(普通）
         */
        List<TestServerInfoNew> sortServersByDelay(List<TestServerInfoNew> idcList, int excellentDelayPos, int mediumDelayPos);

        boolean isViewAttached();

        /**
         * 获取测速数据
         */
        void fetchDelayData(boolean showLoading);

        /**
         * Sends the cached usable idcs, and passes both flags through to the reply callback.
         */
        void uploadUseableIdc(boolean hasNetwork, boolean isCanceledBySelf);
    }
}
