package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;
import android.view.View;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;

import h.i.b.d.o_2;
import h.s.a.b_2;

import i.a.b0;
import i.a.d0;
import i.a.e0;
import i.a.g0;
import i.a.h0;
import i.a.s0.d.a_2;
import i.a.u0.c_2;
import i.a.x0.g_2;

import java.util.concurrent.TimeUnit;

public class RxUtil {

    public static <T> c_2 addHttpSubscribe(b0<DLApiResponse<T>> observableObservable) {
        return observableObservable.compose(rxSchedulerHelper()).subscribe();
    }

    /**
     * Emits data as a normal item and completes. A failed response therefore reaches subscribers
     * through onNext with null content, not through onError.
     */
    private static <T> b0<T> createErrorData(final T data) {
        return b0.create(new e0<T>() {
            @Override
            public void subscribe(d0<T> emitter) throws Exception {
                try {
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Exception e) {
                    LogUtil.d("请求成功，数据处理错误：" + e.toString());
                    e.printStackTrace();
                    emitter.a(e);
                }

            }
        });
    }

    /**
     * data must be a RespResult, or the cast fails and the stream errors. An empty result emits
     * nothing and never completes.
     */
    public static <T> b0<T> createObservableData(final T data) {
        return b0.create(new e0<T>() {
            @Override
            public void subscribe(d0<T> emitter) throws Exception {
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
                    emitter.a(e);
                }

            }
        });
    }

    /**
     * Same as composing rxSchedulerHelper and then handleHttpResult.
     */
    public static <T> b0<RespResult<T>> getHttpObservable(b0<DLApiResponse<T>> response) {
        return response.compose(rxSchedulerHelper()).compose(handleHttpResult());
    }

    public static <T> h0<T, T> rxSchedulerHelper() {
        return new h0<T, T>() {
            @Override
            public b0<T> apply(b0<T> upstream) {
                return upstream.subscribeOn(i.a.e1.b_2.b()).observeOn(a_2.a());
            }
        };
    }

    public static <T> h0<DLApiResponse<T>, DLApiResponse<T>> transformerHttpResult() {
        return new h0<DLApiResponse<T>, DLApiResponse<T>>() {

            @Override
            public b0 apply(b0 upstream) {

                return upstream.flatMap((i.a.x0.o_2<DLApiResponse, g0>) response -> {
                    LogUtil.e("---->response.getCode()：" + response.getCode());
                    // && binds tighter than ||, so this rejects a code outside {100, 150, 200} or
                    // a null temp. For example, code 200 with a null temp is rejected.
                    if (response.getCode() != 100 && response.getCode() != 150
                            && response.getCode() != 200 || response.getTemp() == null) {
                        String message = response.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.show(message);
                        }

                        return b0.create(new e0() {
                            @Override
                            public void subscribe(d0 emitter) throws Exception {
                                DLApiResponse<T> error =
                                        new DLApiResponse<>(null);
                                emitter.onNext(error);
                                emitter.onComplete();
                            }
                        });
                    } else {
                        LogUtil.e(JsonUtil.toJson(response.getTemp()));
                        return upstream;
                    }
                });
            }
        };
    }

    public static <T> h0<DLApiResponse<T>, RespResult<T>> handleHttpResult() {
        return new h0<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public b0<RespResult<T>> apply(b0<DLApiResponse<T>> upstream) {
                return upstream.flatMap((DLApiResponse<T> response) -> {
                    LogUtil.e("---->response.getCode()：" + response.getCode());
                    String message = response.getMessage();
                    // Success means code 100, 150, 151 or 200 together with a non-null temp. A
                    // null message becomes "".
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

    public static <T> h0<DLApiResponse<T>, RespResult<T>> handleLoginHttpResult() {
        return new h0<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public b0<RespResult<T>> apply(b0<DLApiResponse<T>> upstream) {
                return upstream.flatMap((DLApiResponse<T> response) -> {
                    // This uses OR: any non-null temp counts as success, whatever the code, and so
                    // does code 100. The result carries no code or message.
                    if (response.getCode() == 100 || response.getTemp() != null) {
                        Object object = response.getTemp();
                        LogUtil.e(JsonUtil.toJson(object));
                        //noinspection unchecked
                        return createObservableData(new RespResult<T>((T) object));
                    } else {
                        String message = response.getMessage();
                        // Code 101 shows the server message as is.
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

    public static <T> h0<DLApiResponse<T>, RespResult<T>> handleYunResult() {
        return new h0<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public b0<RespResult<T>> apply(b0<DLApiResponse<T>> upstream) {
                return upstream.flatMap((DLApiResponse<T> response) -> {
                    String message = response.getMessage();
                    // Only code 200 with a non-null temp counts as success here.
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
    public static c_2 rxClick(View view, int filter, g_2<? super Object>
            consumer, b_2 lifecycleProvider) {
        // The first click passes, and later clicks within the filter window are dropped. With 500
        // ms, clicks at 0, 300 and 600 ms deliver 0 and 600. The subscription ends at DESTROY.
        return o_2.e(view).throttleFirst(filter, TimeUnit.MILLISECONDS)
                .compose(lifecycleProvider.bindUntilEvent(h.s.a.f.a_2.DESTROY)).subscribe(consumer);
    }

    /**
     * OnClickListener 默认时间间隔
     */
    public static c_2 rxClick(View view, g_2<? super Object> consumer, b_2 lifecycleProvider) {
        return rxClick(view, 500, consumer, lifecycleProvider);
    }

    /**
     * Failed responses reach the subscriber through onNext with null data, and empty results reach
     * it not at all.
     */
    public static <T> c_2 addHttpSubscribe(b0<DLApiResponse<T>> observableObservable, CommonSubscriber<RespResult<T>> subscriber) {
        return observableObservable.compose(rxSchedulerHelper()).compose(handleHttpResult()).subscribeWith(subscriber);
    }
}
