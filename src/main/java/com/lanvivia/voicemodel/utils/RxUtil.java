/*
 * Rx helpers for the app's HTTP layer and click handling. Requests usually pass through
 * rxSchedulerHelper, which moves work to the io scheduler and results to the main thread. They
 * then pass through one of the handle transformers, which unwrap a DLApiResponse into a RespResult
 * according to its code and payload. The create helpers wrap that result in a one-item Observable,
 * so server failures still arrive as onNext with null data rather than as onError. rxClick
 * throttles view clicks and stops at the activity's DESTROY event.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;
import android.view.View;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RxUtil {

    /**
     * Fires the request and ignores its responses; only errors are printed.
     */
    public static <T> Disposable addHttpSubscribe(Observable<DLApiResponse<T>> observableObservable) {
        return observableObservable.compose(rxSchedulerHelper()).subscribe(response -> {
        }, Throwable::printStackTrace);
    }

    /**
     * Despite its name it emits the value and completes; onError is reached only if emitting
     * throws.
     */
    private static <T> Observable<T> createErrorData(final T data) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Exception e) {
                    LogUtil.d("请求成功，数据处理错误：" + e.toString());
                    e.printStackTrace();
                    emitter.onError(e);
                }

            }
        });
    }

    /**
     * Expects data to be a RespResult; a value of another type ends in onError through the cast.
     * When the result is empty, nothing is emitted and the stream does not complete, so a waiting
     * zip or subscriber gets no item.
     */
    public static <T> Observable<T> createObservableData(final T data) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    RespResult result = (RespResult) data;
                    if (result.isEmpty()) {
                        LogUtil.e("空数据返回，请检查401或解析失败");
                    } else {
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    LogUtil.d("请求成功，数据处理错误：" + e.toString());
                    e.printStackTrace();
                    emitter.onError(e);
                }

            }
        });
    }

    public static <T> Observable<RespResult<T>> getHttpObservable(Observable<DLApiResponse<T>> response) {
        return response.compose(rxSchedulerHelper()).compose(handleHttpResult());
    }

    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<DLApiResponse<T>, DLApiResponse<T>> transformerHttpResult() {
        return new ObservableTransformer<DLApiResponse<T>, DLApiResponse<T>>() {

            @Override
            public Observable apply(Observable upstream) {

                return upstream.flatMap((io.reactivex.functions.Function<DLApiResponse, ObservableSource>) response -> {
                    LogUtil.e("---->response.getCode()：" + response.getCode());
                    // By operator precedence a response fails when its code is not 100, 150 or
                    // 200, or when it has no payload; code 151 fails here although
                    // handleHttpResult accepts it. On failure a non-empty message is toasted and a
                    // DLApiResponse with null content is emitted instead of an error.
                    if (response.getCode() != 100 && response.getCode() != 150
                            && response.getCode() != 200 || response.getTemp() == null) {
                        String message = response.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.show(message);
                        }

                        return Observable.create(new ObservableOnSubscribe() {
                            @Override
                            public void subscribe(ObservableEmitter emitter) throws Exception {
                                DLApiResponse<T> error =
                                        new DLApiResponse<>(null);
                                emitter.onNext(error);
                                emitter.onComplete();
                            }
                        });
                    } else {
                        LogUtil.e(JsonUtil.toJson(response.getTemp()));
                        return Observable.just(response);
                    }
                });
            }
        };
    }

    public static <T> ObservableTransformer<DLApiResponse<T>, RespResult<T>> handleHttpResult() {
        return new ObservableTransformer<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public Observable<RespResult<T>> apply(Observable<DLApiResponse<T>> upstream) {
                return upstream.flatMap((DLApiResponse<T> response) -> {
                    LogUtil.e("---->response.getCode()：" + response.getCode());
                    String message = response.getMessage();
                    // Codes 100, 150, 151 and 200 with a payload give a RespResult carrying the
                    // payload, code, message (empty string when missing) and date. Anything else
                    // gives the same fields with null data, e.g. code 500 arrives as onNext with
                    // data null and code 500.
                    if ((response.getCode() == 100 || response.getCode() == 150
                            || response.getCode() == 151 || response.getCode() == 200) && response.getTemp() != null) {
                        Object object = response.getTemp();
                        LogUtil.e(JsonUtil.toJson(object));
                        //noinspection unchecked
                        return createObservableData(new RespResult<T>((T) object, response.getCode(), TextUtils.isEmpty(message) ?
                                "" : message, response.getDate()));
                    } else return createErrorData(new RespResult<T>(null, response.getCode(), TextUtils.isEmpty(message) ? "" : message, response.getDate()));

                });
            }
        };
    }

    public static <T> ObservableTransformer<DLApiResponse<T>, RespResult<T>> handleLoginHttpResult() {
        return new ObservableTransformer<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public Observable<RespResult<T>> apply(Observable<DLApiResponse<T>> upstream) {
                return upstream.flatMap((DLApiResponse<T> response) -> {
                    // Looser than handleHttpResult: code 100 or any payload counts as success, so
                    // code 100 without a payload passes, and the result carries only the payload,
                    // not code or message.
                    if (response.getCode() == 100 || response.getTemp() != null) {
                        Object object = response.getTemp();
                        LogUtil.e(JsonUtil.toJson(object));
                        //noinspection unchecked
                        return createObservableData(new RespResult<T>((T) object));
                    } else {
                        String message = response.getMessage();
                        // Code 101 toasts the server message; other failures toast a generic text
                        // when the message is empty, then the message itself, and all end in a
                        // RespResult with null data.
                        if (response.getCode() == 101) {
                            ToastUtil.show(message);
                        } else {
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtil.show("请求失败，请稍后再试");
                            }
                            ToastUtil.show(response.getMessage());
                        }
                        return createErrorData(new RespResult<T>(null));
                    }
                });
            }
        };
    }

    public static <T> ObservableTransformer<DLApiResponse<T>, RespResult<T>> handleYunResult() {
        return new ObservableTransformer<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public Observable<RespResult<T>> apply(Observable<DLApiResponse<T>> upstream) {
                return upstream.flatMap((DLApiResponse<T> response) -> {
                    String message = response.getMessage();
                    // Only code 200 with a payload succeeds here; 100 and 150 count as failures.
                    if (response.getCode() == 200 && response.getTemp() != null) {
                        Object object = response.getTemp();
                        LogUtil.e(JsonUtil.toJson(object));
                        //noinspection unchecked
                        return createObservableData(new RespResult<T>((T) object, response.getCode(), TextUtils.isEmpty(message) ? "" : message, response.getDate()));
                    } else
                        return createErrorData(new RespResult<T>(null, response.getCode(), TextUtils.isEmpty(message) ? "" : message, response.getDate()));

                });
            }
        };
    }

    /**
     * 防重复点击
     */
    public static Disposable rxClick(View view, int filter, Consumer<? super Object>
            consumer, LifecycleProvider lifecycleProvider) {
        // throttleFirst passes the first click and drops the rest of each window, e.g. with 500
        // ms, taps at 0, 200 and 600 ms deliver the first and third; the subscription ends when
        // the activity is destroyed.
        return RxView.clicks(view).throttleFirst(filter, TimeUnit.MILLISECONDS)
                .compose(lifecycleProvider.bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY)).subscribe(consumer);
    }

    /**
     * OnClickListener 默认时间间隔
     */
    public static Disposable rxClick(View view, Consumer<? super Object> consumer, LifecycleProvider lifecycleProvider) {
        return rxClick(view, 500, consumer, lifecycleProvider);
    }

    public static <T> Disposable addHttpSubscribe(Observable<DLApiResponse<T>> observableObservable, CommonSubscriber<RespResult<T>> subscriber) {
        // The same pipeline as getHttpObservable, subscribed with the given CommonSubscriber,
        // which is also returned as the Disposable.
        return observableObservable.compose(rxSchedulerHelper()).compose(handleHttpResult()).subscribeWith(subscriber);
    }
}
