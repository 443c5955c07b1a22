package com.lornelia.cloud.util;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The app's side of the event bus it shares with the voice module: events go through the voice
 * module's bus, so posts from either side reach subscribers on both; consumers run on the main thread.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        com.lanvivia.voicemodel.utils.RxBus.getDefault().post(event);
    }

    public void postSticky(Object event) {
        com.lanvivia.voicemodel.utils.RxBus.getDefault().postSticky(event);
    }

    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> consumer) {
        return com.lanvivia.voicemodel.utils.RxBus.getDefault().toDefaultObservable(eventType, consumer);
    }

    public <T> Disposable subscribeSticky(Class<T> eventType, Consumer<T> consumer) {
        return com.lanvivia.voicemodel.utils.RxBus.getDefault().toObservableSticky(eventType, consumer);
    }
}
