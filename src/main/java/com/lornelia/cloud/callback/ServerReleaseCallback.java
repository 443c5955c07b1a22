/*
 * Delivers a ServerReleaseBean, or a failure with a network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.ServerReleaseBean;

public interface ServerReleaseCallback {
    void onServerRelease(ServerReleaseBean serverReleaseBean);
    void onFail(boolean netError, String msg);
}
