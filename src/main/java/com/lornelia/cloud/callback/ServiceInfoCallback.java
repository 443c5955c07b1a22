/*
 * Delivers a ServiceInfo, or a failure with a network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.ServiceInfo;

public interface ServiceInfoCallback {
    void onServiceInfo(ServiceInfo serviceInfo);
    void onFail(boolean netError, String msg);
}
