/*
 * getException maps any Throwable to a DLException with a TYPE_ code and a localized message. It
 * tests the class in a fixed order, so the first match wins. An existing DLException passes
 * through unchanged; otherwise the original throwable is kept as the cause.
 */
package com.lornelia.base.io.exception;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.lornelia.base.exception.ConnectionException;
import com.lornelia.gamestream.core.R;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns a request failure into the message the user sees.
 */
public class DLException extends Exception {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NETWORK = 1;
    public static final int TYPE_TIMEOUT = 2;
    public static final int TYPE_SERVER = 3;
    public static final int TYPE_PARSE = 4;
    public static final int TYPE_CONNECTION = 5;

    private final int type;
    private final String exceptionMsg;

    public DLException(int type, String exceptionMsg, Throwable cause) {
        super(exceptionMsg, cause);
        this.type = type;
        this.exceptionMsg = exceptionMsg;
    }

    public int getType() {
        return type;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public static DLException getException(Context context, Throwable throwable) {
        // Returned as it is, so wrapping an exception twice keeps the first type and message.
        if (throwable instanceof DLException) {
            return (DLException) throwable;
        }
        if (throwable instanceof ConnectionException) {
            String msg = throwable.getMessage();
            // A ConnectionException keeps its own message; only a null or empty one falls back to
            // the unknown text.
            return new DLException(TYPE_CONNECTION, TextUtils.isEmpty(msg) ? text(context, R.string.dl_exception_msg_unknown) : msg,
                    throwable);
        }
        // This check must come before the IOException one. SocketTimeoutException extends
        // InterruptedIOException, which extends IOException, so moving it later would report
        // timeouts as network errors.
        if (throwable instanceof SocketTimeoutException || throwable instanceof InterruptedIOException) {
            return new DLException(TYPE_TIMEOUT, text(context, R.string.dl_exception_msg_timeout), throwable);
        }
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException
                || throwable instanceof SSLException) {
            return new DLException(TYPE_NETWORK, text(context, R.string.dl_exception_msg_net_error), throwable);
        }
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            // The HTTP status is appended to the text; for example, a 503 gives the server error
            // text followed by "(503)".
            return new DLException(TYPE_SERVER, text(context, R.string.dl_exception_msg_server_error) + "(" + code + ")",
                    throwable);
        }
        if (throwable instanceof JsonParseException) {
            return new DLException(TYPE_PARSE, text(context, R.string.dl_exception_msg_parse_error), throwable);
        }
        // Catches the IOExceptions that no check above matched.
        if (throwable instanceof IOException) {
            return new DLException(TYPE_NETWORK, text(context, R.string.dl_exception_msg_net_error), throwable);
        }
        return new DLException(TYPE_UNKNOWN, text(context, R.string.dl_exception_msg_unknown), throwable);
    }

    private static String text(Context context, int resId) {
        // A null context gives an empty message instead of throwing.
        return context == null ? "" : context.getString(resId);
    }
}
