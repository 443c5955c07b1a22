/*
 * Defines the two sides of the quick-login screen: the View shows loading, messages and results
 * and opens the phone-binding or set-password screens, while the Presenter starts each login flow
 * (third-party, one-key, account and password, tourist, or a prebuilt request) and reports back
 * only through those View methods.
 */
package com.lornelia.cloud.app.quicklogin;

import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.QQUserInfoRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.mvp.base.BasePresenter;
import com.lornelia.cloud.mvp.base.BaseView;

public interface QuickLoginContract {

    interface View extends BaseView<Presenter> {
        /**
         * Several presenter callbacks check this first and drop their result when it returns
         * false.
         */
        boolean isActive();

        void showloading(String msg);

        void hideloading();

        void showSnackbarMessage(String msg, int loginType, int code);

        void openBindPhone(String loginType, String openId, String token, String uniqueId);

        void onQqUserInfo(boolean success, QQUserInfoRes qqUserInfoRes, String msg);

        void onWechatUserInfo(boolean success, WechatUserInfoRes wechatUserInfoRes, String msg);

        void showLoginResult(boolean success, String msg);

        void showFailure(int code, String msg);

        void openSetPassword(String mUnicodeId);

        void showMessage(String msg);
    }

    interface Presenter extends BasePresenter {
        void login(String openId, String token);

        void oneKeyLogin(String openId, String token);

        void loginWithAccount(String account, String password);

        void doQQOrWechatLogin(String req);

        void wechatLogin(String code);

        void loginWithRequest(DlLoginReq req);

        void requestTouristLogin();
    }
}
