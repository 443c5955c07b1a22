/*
 * Callback for the user-info step of loginWechat: it closes the presenter's prompt dialog and
 * passes success, result and message on to the view, which it reads through the presenter.
 */
package com.lornelia.cloud.app.accountbinding;

import com.lornelia.cloud.callback.WechatUserInfoCallback;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;

class LoginResultForwarder implements WechatUserInfoCallback {

    final AccountBindingPresenterImpl presenter;

    LoginResultForwarder(AccountBindingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onWechatUserInfo(boolean success, WechatUserInfoRes res, String message) {
        presenter.mView.hidePromptDialog();
        presenter.mView.onWechatLoginResult(success, res, message);
    }
}
