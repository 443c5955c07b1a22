package com.lanvivia.voicemodel.net.response;

/**
 * The voice API's answer: a code (100, 150, 151 and 200 mean success), a message, the payload
 * and the server time.
 */
public class DLApiResponse<T> {
    private int code;
    private String message;
    private T data;
    private long date;

    public DLApiResponse(T data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getTemp() {
        return data;
    }

    public long getDate() {
        return date;
    }
}
