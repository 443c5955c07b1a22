package com.lanvivia.voicemodel.component;

import com.lanvivia.voicemodel.request.exception.ApiException;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * Subscriber for one request whose caller reads the whole response itself and overrides only
 * what it needs. Failures are handled as CommonSubscriber does; with no screen attached, the
 * server's message is shown as a toast.
 */
public class CommonObserver<T> extends CommonSubscriber<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    protected void handleApiException(ApiException throwable) {
        ToastUtil.show(throwable.getErrorMessage());
    }
}
