/*
 * Groups two callback interfaces for the service-info screen in MVP style; the enclosing class has
 * no members of its own. ServiceInfoPresenter2 extends BaseView and declares show callbacks. Each
 * callback takes one result to display: service info, a connection result, two switch flags,
 * maybe-like products, announcement text, order detail or banner text. ServiceInfoView stands
 * alone and covers status, errors, game, image, price and account display, plus button and
 * connection-state updates.
 */
package com.lornelia.cloud.app.serviceinfo.newserviceinfo;

import com.lornelia.cloud.bean.HomeOrderBean;
import com.lornelia.cloud.bean.MaybeLikeProductBean;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * <p>
 * describe ：ServiceInfoNew的MVP接口.
 */

public class ServiceInfoContract {

    public interface ServiceInfoPresenter2 extends BaseView {

        void showServiceInfo(ServiceInfo serviceInfo);

        void showConnection(ServerConnectionRes serverConnectionRes);

        void showSwitches(boolean isSeltUploadFiles, boolean isScAvatarIdentifyFlag);

        void showMaybeLike(MaybeLikeProductBean maybeLikeProductBean);

        void showAnnouncement(String msg);

        void showOrderDetail(HomeOrderBean bean);

        void showBanner(String msg);
    }

    public interface ServiceInfoView {
        /**
         * 设置状态
         */
        void setStatus(int status);

        /**
         * 显示错误信息
         *
         * @param err 错误信息
         */
        void showError(String err);

        /**
         * 显示游戏信息
         */
        void showGameInfo(String title, String content, String url);

        /**
         * 展示图片信息
         */
        void showImage(String img);

        /**
         * 展示服务名字
         */
        void showServiceName(String content);

        /**
         * 公告信息展示
         */
        void showNotice(String content);

        /**
         * 展示价格
         */
        void showPrice(String price);

        /**
         * statusContent is the label text, and the three booleans separately decide whether the
         * retry, reset and logout controls are shown.
         */
        void updateButtons(String statusContent, boolean isShowRetry, boolean isShowReset, boolean isShowLogout);

        /**
         * Carries enable flags for the delta-time text, the overnight and logout buttons and the
         * connect layout, together with the account data and the assistant id, so one call
         * refreshes the whole account area.
         */
        void showAccountInfo(boolean tvDeltaTimeEnable, boolean overnightBtnEnable, boolean logoutBtnEnable,
                             GameAccountInfo accountInfo, int accountAssistId, boolean layoutConnectEnable);
        /**
         * 更新连接信息
         */
        void updateConnectState(boolean showQuestion, boolean type, boolean textViewEnable,int mAccountAssistId,boolean logoutBtnEnable);


        void hideProgress();

        void showMessage(String message, boolean status);
    }
}
