/*
 * Pairs each request the account screen makes with the view callback that receives its answer. The
 * screen calls the presenter side, and the presenter replies through the view side.
 */
package com.lornelia.cloud.app.accountbinding;

import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.data.io.login.QQOrWechatBindReq;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.mvp.view.BaseView;

/**
 *
 * 账号与安全设置页面的MVP Contract
 */

public interface AccountSafeContract {
    interface AccountSafePresenter {
       void getReplacementRecord();
       void getCancellationRecord();
       /**
        * The answer comes back in onWechatLoginResult.
        */
       void loginWechat(String unionid);
       /**
        * platform uses the same "3"/"4" strings as the view, and the result comes back through
        * onBindResult with that platform.
        */
       void bindThirdParty(String platform, String phoneNum, String pwd, QQOrWechatBindReq req);
       void unbindThirdParty(String platform, String phoneNum, String pwd);
       /**
        * The answer arrives in onUserInfoLoaded.
        */
       void loadAccountInfo(String phoneNum, String pwd, String token, boolean fetchFullInfo);
    }

    interface AccountSafeView extends BaseView {
        void onReplacePhoneRecord(ReplacePhoneRecord record);
        void onCancellationRecord(CancellationApplicationBean bean);
        void onWechatLoginResult(boolean success, WechatUserInfoRes res, String msg);
        void onBindResult(String platform, boolean isSuccess, String msg);
        void onUnbindResult(String platform, boolean isSuccess, String msg);
        void showMessage(String msg, int type, int duration);
        void onUserInfoLoaded(UserInfo info);
    }

}
