/*
 * Abstract callback through which a speed test delivers its result as an untyped Object.
 */
package com.huawei.saott.speedtest;

public abstract class ResultCallback {
    // 重载此方法获取测速结果
    public abstract void onResult(Object result);
}
