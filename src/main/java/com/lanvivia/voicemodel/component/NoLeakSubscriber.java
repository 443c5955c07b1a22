/*
 * Observer that is also a Disposable. It keeps the Disposable received in onSubscribe together
 * with any resources passed to add, and dispose releases both and then calls the onDispose hook.
 * onStart runs once, right after the first subscription is accepted.
 */
package com.lanvivia.voicemodel.component;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 可释放的 Observer，dispose 时同时释放附加的资源并回调 onDispose
 */
public abstract class NoLeakSubscriber<T> implements Observer<T>, Disposable {

    private final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();
    private final ListCompositeDisposable resources = new ListCompositeDisposable();

    protected void onStart() {
    }

    protected void onDispose() {
    }

    public final void add(@NonNull Disposable resource) {
        ObjectHelper.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }

    @Override
    public final void dispose() {
        // DisposableHelper.dispose returns true only for the call that actually disposes, so
        // resources and onDispose run once even if dispose is called again.
        if (DisposableHelper.dispose(upstream)) {
            resources.dispose();
            onDispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(upstream.get());
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce keeps only the first Disposable; a later one is disposed and reported, and
        // onStart does not run again.
        if (EndConsumerHelper.setOnce(upstream, d, getClass())) {
            onStart();
        }
    }
}
