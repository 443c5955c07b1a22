package com.huawei.saott.util;

/**
 * onResponse gets the body of a 200 response; onFailure gets the status line or the error.
 */
public abstract class HttpCallback {
    protected abstract void onFailure(String msg);

    protected abstract void onResponse(String msg);
}
