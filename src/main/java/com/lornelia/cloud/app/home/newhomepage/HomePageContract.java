/*
 * Declares the contract for the new home page: View2 receives the clipboard code result, the mine
 * banner map with an unread count, a token refresh flag and the bottom tabs, while Presenter lists
 * the loads, reports and checks the screen can start.
 */
package com.lornelia.cloud.app.home.newhomepage;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.SecretBean;
import com.lornelia.cloud.bean.TabMenuBean;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.util.addialog.bean.AdInfo;

import java.util.List;
import java.util.Map;

public class HomePageContract {
    interface View2 extends BaseView {

        void showSecret(SecretBean data);

        /**
         * Each key is the display entry built from the banner record it maps to.
         */
        void showMineBanner(Map<AdInfo, BannerInfo.BannerInfoDetial> infoDetailMap, int unreadCount);

        void onTokenRefreshed(boolean isTokenException);

        void showBottomTabs(List<TabMenuBean> data);
    }

    interface Presenter {
        void checkClipboardSecret();

        void showUpdateDialog();

        void loadSystemMessage(int unreadCount);

        void loadMineBanner(int unreadCount);

        void logAdClicked2(List<AdInfo> data);

        void loadInitData();

        void loadBottomTabs();

        void refreshToken2();

        void loadSwitchControl();
    }
}
