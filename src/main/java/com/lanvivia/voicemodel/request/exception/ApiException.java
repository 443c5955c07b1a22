/*
 * An unchecked exception that carries an API error code and message, readable separately or
 * together in the exception's message.
 */
package com.lanvivia.voicemodel.request.exception;

/** An API answer whose code is an error. */
public class ApiException extends RuntimeException {
    private final String code;
    private final String errorMessage;

    public ApiException(String code, String errorMessage) {
        // The message joins both parts as "code: errorMessage".
        super(code + ": " + errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
