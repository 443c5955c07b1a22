package com.lornelia.cloud.data.io.connection;

/**
 * A request body that carries only the partner's public parameters.
 */
public class ParamsPubReq {
    private final String param_pub;

    public ParamsPubReq(String param_pub) {
        this.param_pub = param_pub;
    }

    public String getParam_pub() {
        return param_pub;
    }
}
