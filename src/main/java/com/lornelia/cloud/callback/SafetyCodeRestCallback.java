/*
 * Delivers a SafetyCodeRestBean, or a failure that carries a network-error flag and message text.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.accountassistant.bean.SafetyCodeRestBean;

public interface SafetyCodeRestCallback {
    void onSafetyCodeRest(SafetyCodeRestBean safetyCodeRestBean);
    void onFail(boolean netError, String msg);
}
