package com.lornelia.cloud.api.exception;

/**
 * An answer of the gateway whose code is an error (102 game off the shelf, 103 token invalid,
 * 105 signed in elsewhere, ...), with the server's message.
 */
public class GatewayException extends RuntimeException {
    private final int code;

    public GatewayException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
