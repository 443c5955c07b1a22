package com.lornelia.cloud.repository;

import com.lornelia.cloud.wxapi.WechatApiHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * The WeChat authorization as a stream: subscribing sends the request, the answer's code is
 * emitted once, a refusal is the error.
 */
public final class WechatAuthRepository {

    private WechatAuthRepository() {
    }

    public static Observable<String> getAuthObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                final WechatApiHelper helper = WechatApiHelper.getInstance();
                helper.setLoginCallback(new WechatApiHelper.WechatLoginCallback() {
                    @Override
                    public void onQuickLoginResult(boolean success, String data, String msg) {
                        helper.setLoginCallback(null);
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (success) {
                            emitter.onNext(data);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IllegalStateException(msg));
                        }
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        helper.setLoginCallback(null);
                    }
                });
                helper.sendAuthRequest();
            }
        });
    }

    /**
     * The id that relates the signed-in WeChat account to this user on binding: the code of a
     * fresh authorization, which the server resolves to the account.
     */
    public static Observable<String> getRelationId() {
        return getAuthObservable();
    }
}
