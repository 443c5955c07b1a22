/*
 * Delivers a ServiceState from the voicemodel package, or a failure with a network-error flag and
 * a message.
 */
package com.lornelia.cloud.callback;

import com.lanvivia.voicemodel.model.ServiceState;

public interface ServiceStateCallback {
    void onServiceState(ServiceState serviceState);
    void onFail(boolean netError, String msg);
}
