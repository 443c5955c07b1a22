/*
 * Process-wide event bus built on one serialized PublishSubject, with a map that keeps the latest
 * sticky event per concrete class. Subscribers filter the stream by type. Sticky subscribers also
 * get the stored event of their type right after subscribing, and both helper subscriptions
 * deliver on the main thread.
 */
package com.lanvivia.voicemodel.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class RxBus {

    private final Subject<Object> bus;
    private final Map<Class<?>, Object> mStickyEventMap;

    private static class RxBusHolder {
        private static final RxBus sInstance = new RxBus();
    }

    public static RxBus getDefault() {
        return RxBusHolder.sInstance;
    }

    private RxBus() {
        // toSerialized makes concurrent post calls reach subscribers one at a time; a
        // PublishSubject does not replay, so a plain post is not seen by later subscribers.
        bus = PublishSubject.create().toSerialized();
        mStickyEventMap = new ConcurrentHashMap<>();
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            return eventType.cast(mStickyEventMap.get(eventType));
        }
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public void postSticky(Object o) {
        synchronized (mStickyEventMap) {
            // Keyed by the event's runtime class, so a newer event of the same class replaces the
            // older one and a lookup by a superclass finds nothing.
            mStickyEventMap.put(o.getClass(), o);
        }
        post(o);
    }

    public void removeAllStickyEvents() {
        synchronized (mStickyEventMap) {
            mStickyEventMap.clear();
        }
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            return eventType.cast(mStickyEventMap.remove(eventType));
        }
    }

    public <T> Disposable toDefaultObservable(Class<T> eventType, Consumer<T>
            consumer) {
        return bus.ofType(eventType).compose(RxUtil.rxSchedulerHelper())
                .subscribe(consumer);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // No schedulers are applied here, so items arrive on the posting thread.
        return bus.ofType(eventType);
    }

    public <T> Disposable toObservableSticky(Class<T> eventType, Consumer<T>
            consumer) {
        synchronized (mStickyEventMap) {
            Observable<T> observable = bus.ofType(eventType);
            final Object event = mStickyEventMap.get(eventType);

            if (event != null) {
                observable = observable.mergeWith(Observable.just(eventType.cast(event)));
            }
            return observable.compose(RxUtil.rxSchedulerHelper()).subscribe(consumer);
        }
    }
}
