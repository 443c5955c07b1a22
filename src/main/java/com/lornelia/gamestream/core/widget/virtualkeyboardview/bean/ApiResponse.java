package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * Decrypted reply of the keyboard server: status 10000 is success, any other status carries msg.
 */
public class ApiResponse<T> {
    public static final int STATUS_SUCCESS = 10000;

    private int status;
    private String msg;
    private T data;

    public ApiResponse() {
    }

    public ApiResponse(int status, String msg, T data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
