package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.SwitchControlBean;

/**
 * Delivers a SwitchControlBean, or a failure with a network-error flag and a message.
 */
public interface SwitchControlCallback {
    void onSwitchControl(SwitchControlBean shConnData);
    void onFail(boolean netError, String msg);
}
