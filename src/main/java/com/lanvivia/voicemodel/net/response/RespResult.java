package com.lanvivia.voicemodel.net.response;

/**
 * A checked API answer as the subscribers get it: the payload with the code, message and server
 * time it came with.
 */
public class RespResult<T> {
    private final T data;
    private int code;
    private String message;
    private long date;

    public RespResult(T data) {
        this.data = data;
    }

    public RespResult(T data, int code, String message, long date) {
        this.data = data;
        this.code = code;
        this.message = message;
        this.date = date;
    }

    public T get() {
        return data;
    }

    /** The payload, which may be null when the request failed. */
    public T getIncludeNull() {
        return data;
    }

    public boolean isEmpty() {
        return data == null;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getDate() {
        return date;
    }
}
