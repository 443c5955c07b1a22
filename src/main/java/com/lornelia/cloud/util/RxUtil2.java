package com.lornelia.cloud.util;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.api.exception.ApiException;
import com.lornelia.cloud.api.exception.GatewayException;
import com.lornelia.cloud.api.exception.HandleException;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the app's requests on the IO scheduler with answers on the main thread, and turns the
 * servers' answers into results or the app's exceptions: a failed gateway or connection-server
 * answer (Response) becomes a GatewayException, a failed encrypted answer an ApiException with the
 * request's key, and an answer that can't be read a HandleException (code "12").
 */
public final class RxUtil2 {
    static final String CODE_UNREADABLE = "12";

    private RxUtil2() {
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes the observer on the IO scheduler. An observer of results (ApiResponse2) given a
     * gateway answer (Response) gets it through {@link #handleResult()}; other answers pass as they are.
     */
    @SuppressWarnings("unchecked")
    public static <T, R> Disposable subscribe(Observable<T> observable, BaseRequestObserver<R> observer) {
        final Type type = resultType(observer, Object.class);
        final Class<?> wanted = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : type instanceof Class ? (Class<?>) type : Object.class;
        Observable<R> answers = observable.map(item -> item instanceof Response && !wanted.isInstance(item)
                ? (R) toResult((Response<Object>) item) : (R) item);
        return answers.compose(RxUtil2.<R>applySchedulers()).subscribeWith(observer);
    }

    public static <T> ObservableTransformer<Response<T>, ApiResponse2<T>> handleResult() {
        return upstream -> upstream.map(RxUtil2::toResult);
    }

    public static <T> ObservableTransformer<Response<T>, ApiResponse2<T>> handleResult(
            BaseRequestObserver<ApiResponse2<T>> observer) {
        return handleResult();
    }

    /** keyName names the key the answer is encrypted with. */
    public static <T> ObservableTransformer<BaseEncryptData, ApiResponse2<T>> handleEncryptResult(
            final String keyName, final BaseRequestObserver<ApiResponse2<T>> observer) {
        final Type type = resultType(observer, ApiResponse2.class);
        return upstream -> upstream.map(data -> RxUtil2.<ApiResponse2<T>>decrypt(data, keyName, type, true));
    }

    static <T> ApiResponse2<T> toResult(Response<T> response) {
        if (response == null) {
            throw new HandleException(CODE_UNREADABLE, "empty answer");
        }
        if (!response.isSuccess()) {
            throw new GatewayException(response.getCode(), response.getMsg());
        }
        return new ApiResponse2<>(response.getCode(), response.getMsg(), response.getData());
    }

    @SuppressWarnings("unchecked")
    static <R extends ApiResponse<?>> R decrypt(BaseEncryptData data, String keyName, Type type,
                                                boolean failIfUnsuccessful) {
        String json = data == null || data.getData() == null ? null : AuthUtil.decrypt(data.getData(), keyName);
        R result = json == null ? null : (R) GsonHelper.getGson().fromJson(json, type);
        if (result == null) {
            throw new HandleException(CODE_UNREADABLE, "unreadable answer");
        }
        if (failIfUnsuccessful && !result.isSuccess()) {
            throw new ApiException(result.getMsg(), result.getCode(), json, keyName);
        }
        return result;
    }

    /** The answer type the observer was declared for (BaseRequestObserver's argument), else fallback. */
    static Type resultType(Object observer, Class<?> fallback) {
        Class<?> c = observer == null ? null : observer.getClass();
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() == BaseRequestObserver.class) {
                return ((ParameterizedType) sup).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return fallback;
    }
}
