/*
 * Observer for the second logout request in SettingPresenter.logout; it holds the presenter but
 * does nothing with the response or with an error.
 */
package com.lornelia.cloud.app.setting;

import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.net.response.Response;

class LogoutSubscriber extends BaseRequestObserver<Response<Object>> {
    final SettingPresenter presenter;

    LogoutSubscriber(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Response<Object> response) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
