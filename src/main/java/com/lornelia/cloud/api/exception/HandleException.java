package com.lornelia.cloud.api.exception;

/**
 * A failure while handling an answer on the client (code "11" stays silent, "12" no data).
 */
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
