/*
 * Receives a request's outcome: a SimpleResult on success, or a DLFailLog describing the failure.
 */
package com.lornelia.cloud.module.callback;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloud.bean.SimpleResult;

public interface ResultCallback {
    void onSuccess(SimpleResult result);

    void onFail(DLFailLog failLog);
}
