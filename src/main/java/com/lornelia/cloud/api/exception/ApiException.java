package com.lornelia.cloud.api.exception;

/**
 * An answer of the app's site and business APIs whose code is an error: the code and message the
 * server sent, and the request's data when the caller keeps it.
 */
public class ApiException extends RuntimeException {
    private final int code;
    private final String data;
    private final String url;

    public ApiException(int code, String message) {
        this(message, code, null, null);
    }

    public ApiException(String message, int code, String data, String url) {
        super(message);
        this.code = code;
        this.data = data;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
