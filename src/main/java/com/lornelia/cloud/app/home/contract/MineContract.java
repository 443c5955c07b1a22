/*
 * Pairs a presenter interface for the personal-center screen, which starts requests for user info,
 * banner, modules, wallet and daily sign-in status, with a view interface that receives each
 * result to display, from profile, nickname and avatar to level, unread, message and coin counts.
 * The view extends BaseView, so an implementation also owes whatever that base contract declares.
 */
package com.lornelia.cloud.app.home.contract;

import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.DailyCheckBean;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.MineModuleBean;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lanvivia.voicemodel.model.UserLevelModel;

import java.util.List;

public interface MineContract {
    interface MinePresenter {
        void initRequest();
        void loadUserInfo(String uid);//加载用户信息
        void requestBanner(String position);//加载Banner操作
        /**
         * Takes the module list as an argument, while requestModuleList takes none.
         */
        void requestModules(List<MineModuleBean> list);//加载模块信息
        void loadData();//初始化信息
        void requestWalletInfo(String uid);//请求钱包信息
        void checkDailyStatus();//检测用户每日签到状态
        void requestModuleList();//请求模块
        void release();
    }

    interface MineView extends BaseView {
        void hideLoading();

        void showDailyCheck(DailyCheckBean checkBean);
        void showUserLevel(UserLevelModel levelModel);
        void showUnreadCount(int unReadCount);
        void showMessageCount(int count);
        void showCoinCount(int count);
        void showMineInfo(MineInfoBean bean);//显示用户个人信息
        /**
         * Receives one nested banner detail, not the whole BannerInfo.
         */
        void showBanner(BannerInfo.BannerInfoDetial bannerData);//显示Banner
        void showNickname(String nickname);//显示昵称
        void showAvatar(String avatar);
        void showModules(List<MineModuleBean> mineModuleBeans);//显示个人中心模块信息

    }

}
