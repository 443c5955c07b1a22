package com.lornelia.cloud.net.response;

/**
 * The answer of the app's servers: a code, a message and the payload. Code 200 (the gateway and
 * business centre) or 100 (the site) means success; any other code is an error.
 */
public class ApiResponse<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_SITE_SUCCESS = 100;

    private int code;
    private int status;
    private String msg;
    private T data;

    public ApiResponse() {
    }

    public ApiResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public T get() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS || code == CODE_SITE_SUCCESS;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public boolean isFailed() {
        return !isSuccess();
    }

    public boolean isError() {
        return !isSuccess();
    }
}
