package com.lornelia.cloud.net.response;

/**
 * The business centre's and the site's answer (see ApiResponse for the codes).
 */
public class ApiResponse2<T> extends ApiResponse<T> {

    public ApiResponse2() {
    }

    public ApiResponse2(int code, String msg, T data) {
        super(code, msg, data);
    }

    public T getResult() {
        return getData();
    }

    /** The payload, which may be null when the request failed. */
    public T getIncludeNull() {
        return getData();
    }
}
