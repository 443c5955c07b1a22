/*
 * Sends the credentials once and routes the answer: a non-null payload goes to the view as the
 * sign-in result, anything else becomes an error built from the code and message.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.LoginContract;
import com.lanvivia.voicemodel.net.response.RespResult;

/** Signs in on the module's own screen and hands the token to the view. */
public class LoginPresenter extends BasePresenter<LoginContract.View> {

    public void login(String userName, String password) {
        subscribe(mApi.login(userName, password), new CommonSubscriber<RespResult<String>>() {
            @Override
            public void onNext(RespResult<String> result) {
                if (view == null) {
                    return;
                }
                if (result.getIncludeNull() != null) {
                    view.loginResult(result.getIncludeNull());
                } else {
                    // Progress is stopped before the error is shown; the int code is passed in
                    // string form, so code 5 becomes "5".
                    view.stopProgress();
                    view.handleError(String.valueOf(result.getCode()), result.getMessage());
                }
            }
        });
    }
}
