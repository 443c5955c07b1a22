package com.lornelia.cloud.net.response;

/**
 * The gateway's and the connection server's answer (see ApiResponse for the codes).
 */
public class Response<T> extends ApiResponse<T> {

    public Response() {
    }

    public Response(int code, String msg, T data) {
        super(code, msg, data);
    }
}
