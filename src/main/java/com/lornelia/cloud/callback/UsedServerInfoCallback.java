package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;

/**
 * Delivers a UsedServerInfo, or a failure with a network-error flag and a message.
 */
public interface UsedServerInfoCallback {
    void onUsedServerInfo(UsedServerInfo usedServerInfo);
    void onFail(boolean netError, String msg);
}
