package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

/** The module's own sign-in screen. */
public interface LoginContract {

    interface View extends BaseView {
        void loginResult(String token);
    }
}
