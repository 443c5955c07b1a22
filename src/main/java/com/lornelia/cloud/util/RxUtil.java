/*
 * Adapts RxUtil2 for observers that take ApiResponse. Unlike RxTransformers, its handlers turn
 * failed answers into stream errors. An unsuccessful gateway answer becomes a GatewayException
 * through RxUtil2.toResult. An encrypted answer with a failure status becomes an ApiException,
 * because decrypt is called with true. request() chains scheduling, handling and subscription in
 * one call.
 */
package com.lornelia.cloud.util;

import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

/**
 * RxUtil2's schedulers and answer handling for callers whose observers take ApiResponse.
 */
public final class RxUtil {

    private RxUtil() {
    }

    public static <T> ObservableTransformer<T, T> ioMain() {
        return RxUtil2.applySchedulers();
    }

    public static <T> ObservableTransformer<Response<T>, ApiResponse<T>> handleResult(
            BaseRequestObserver<ApiResponse<T>> observer) {
        // A null Response throws HandleException and an unsuccessful one throws GatewayException,
        // so both arrive as errors rather than as results.
        return upstream -> upstream.map(response -> (ApiResponse<T>) RxUtil2.toResult(response));
    }

    public static <T> ObservableTransformer<BaseEncryptData, ApiResponse<T>> handleEncryptResult(
            final String keyName, final BaseRequestObserver<ApiResponse<T>> observer) {
        final Type type = RxUtil2.resultType(observer, ApiResponse.class);
        return upstream -> upstream.map(data -> RxUtil2.<ApiResponse<T>>decrypt(data, keyName, type, true));
    }

    /** Sends the request on the IO scheduler and hands its answer to observer. */
    public static <T> Disposable request(Observable<Response<T>> observable, BaseRequestObserver<ApiResponse<T>> observer) {
        // Schedulers are applied before the handling step, so the map after observeOn runs on the
        // main thread while only the request itself runs on IO.
        return observable.compose(RxUtil.<Response<T>>ioMain()).compose(handleResult(observer)).subscribeWith(observer);
    }
}
