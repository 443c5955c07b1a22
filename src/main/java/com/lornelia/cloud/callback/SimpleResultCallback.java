/*
 * Delivers a SimpleResult, or a failure with a network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.SimpleResult;

public interface SimpleResultCallback {
    void onSimpleResult(SimpleResult result);
    void onFail(boolean netError, String msg);
}
