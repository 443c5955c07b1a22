package com.lornelia.cloud.app.bindphone;

import com.lornelia.cloud.mvp.base.BasePresenter;
import com.lornelia.cloud.mvp.base.BaseView;

/**
 * 绑定手机号相关契约
 */
public interface BindPhoneContract {

    /**
     * The presenter calls these from network callbacks, and only after isViewAttached returns
     * true.
     */
    interface View extends BaseView<BindPhoneContract.Presenter> {

        /**
         * 展示提示信息
         *
         * @param message
         * @param type
         * @param duration
         */
        void showMessage(String message, int type, int duration);

        /**
         * 原手机号验证结果回调
         *
         * @param isBindMode true:验证通过，切换到绑定新手机号，false:保持换绑手机号
         */
        void onPhoneChanged(boolean isBindMode, String newPhoneNum);


        /**
         * 开始倒计时
         */
        void startCountdown();

        /**
         * 结束倒计时
         */
        void stopCountdown();

        /**
         * 验证码发送成功后，验证码输入框获取焦点
         */
        void focusVerifyCode();
    }

    /**
     * isBindMode true works on the new number with SMS type "yzm_mobile" and action "resetMobile".
     * false checks the current number with "yzm_mobile_modify" and "validModifyMobileYzm".
     */
    interface Presenter extends BasePresenter {

        /**
         * 发送验证码
         * @param phoneNum
         * @param sessionId
         * @param isBindMode 绑定新手机码：true 换绑原手机码：false
         */
        public void sendVerifyCode(String phoneNum, String sessionId, boolean isBindMode);

        /**
         * 提交手机号和验证码
         *
         * @param mobile 手机号码
         * @param yzm 验证码
         * @param isBindMode 是否为绑定模式(true:resetMobile,false:validModifyMobileYzm)
         */
        public void submitPhone(String mobile, String yzm, boolean isBindMode);

        /**
         * 当前的View是否还依附着
         * @return
         */
        public boolean isViewAttached();
    }

}
