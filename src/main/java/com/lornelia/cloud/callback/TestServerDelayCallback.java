package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;

/**
 * Delivers TestServerDelayData with an isFinish flag, or a failure with a network-error flag and
 * err text.
 */
public interface TestServerDelayCallback {
    void onTestServerDelay(TestServerDelayData information, boolean isFinish);
    void onFail(boolean netError, String err);
}
