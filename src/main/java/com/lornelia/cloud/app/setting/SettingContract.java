/*
 * Couples the settings screen and its presenter: SettingActivity implements SettingView and
 * SettingPresenter implements SettingPresenterContract, and each reaches the other only through
 * these methods.
 */
package com.lornelia.cloud.app.setting;

import com.lornelia.cloud.mvp.view.BaseView;

public interface SettingContract {
    /**
     * Called by SettingPresenter when network replies arrive.
     */
    interface SettingView extends BaseView {
        /**
         * 导航到quickLogin页面
         */
        void navigateToQuickLogin();

        /**
         * 用于刷新智选开关的状态
         *
         * @param isFromUser 用于上报数据
         */
        void refreshSelectionState(boolean isFromUser);

        /**
         * root开关显隐
         */
        void setRootSwitchShown(boolean visib);
    }

    /**
     * Called by SettingActivity on taps and in onResume.
     */
    interface SettingPresenterContract {
        /**
         * 退出登录
         */
        void logout();

        /**
         * 解绑订阅
         */
        void unsubscribe();

        /**
         * 加载用户设置信息
         */
        void loadUserSettings(String phone);

        /**
         * 智选开关
         */
        void switchIdcMode(boolean isIdc);

        /**
         * 上报root状态
         */
        void reportRootSwitch(boolean rootOpened);
    }
}
