package com.huawei.saott;

/**
 * onSuccess gets 0 and the result (an instance id, or the query's result); onFail gets the error
 * code and its message.
 */
public abstract class AccelerationCallBack {
    protected abstract void onFail(int code, String msg);

    protected abstract void onSuccess(int code, String msg);
}
