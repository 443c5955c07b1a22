package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.connect.TestServerRes;

/**
 * Reports its result through one method: a success flag, a TestServerRes and a message string.
 */
public interface TestServerCallback {
    void onTestServerResult(boolean isSuccess, TestServerRes res, String msg);
}
