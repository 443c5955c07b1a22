package com.obtaren.easdk.bean;

/**
 * The answer every server call gives: code "0" on success, otherwise code and message say why.
 */
public class BaseHttpResponseBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
