package com.lanvivia.voicemodel.request.exception;

/** A failure the caller has already handled, told apart by its code ("11", "12"). */
public class HandleException extends RuntimeException {
    private final String code;

    public HandleException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
