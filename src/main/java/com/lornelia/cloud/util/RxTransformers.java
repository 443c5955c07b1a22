/*
 * Adapts RxUtil2 for observers that take ApiResult. Scheduling is RxUtil2's own. handleResponse
 * copies a gateway Response into the observer's ApiResult type through Gson and never fails on
 * status. handleEncrypted decrypts with the named key and parses. Both transformers read the
 * target type once, when they are built, from the observer's declared BaseRequestObserver
 * argument.
 */
package com.lornelia.cloud.util;

import com.google.gson.Gson;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.api.exception.HandleException;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.net.response.ApiResult;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;

import java.lang.reflect.Type;

import io.reactivex.ObservableTransformer;

/**
 * RxUtil2's schedulers and answer handling for callers whose observers take ApiResult.
 */
public final class RxTransformers {

    private RxTransformers() {
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return RxUtil2.applySchedulers();
    }

    /** The answer as the observer's ApiResult, whatever its status: the caller acts on the status. */
    public static <T> ObservableTransformer<Response<T>, ApiResult<T>> handleResponse(
            BaseRequestObserver<ApiResult<T>> observer) {
        // An observer class that does not declare BaseRequestObserver's argument falls back to the
        // raw ApiResult class, which leaves the data as Gson's generic maps and lists.
        final Type type = RxUtil2.resultType(observer, ApiResult.class);
        return upstream -> upstream.map(response -> {
            if (response == null) {
                throw new HandleException(RxUtil2.CODE_UNREADABLE, "empty answer");
            }
            Gson gson = GsonHelper.getGson();
            // Going through a JSON tree copies the answer by field name, so only fields whose JSON
            // names match ApiResult's carry over.
            return gson.<ApiResult<T>>fromJson(gson.toJsonTree(response), type);
        });
    }

    public static <T> ObservableTransformer<BaseEncryptData, ApiResult<T>> handleEncrypted(
            final String keyName, final BaseRequestObserver<ApiResult<T>> observer) {
        final Type type = RxUtil2.resultType(observer, ApiResult.class);
        // false lets a decrypted answer with a failure status reach the observer; only a missing,
        // undecryptable or unparseable answer throws HandleException with code "12".
        return upstream -> upstream.map(data -> RxUtil2.<ApiResult<T>>decrypt(data, keyName, type, false));
    }
}
