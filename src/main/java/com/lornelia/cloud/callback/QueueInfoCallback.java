/*
 * Delivers a QueueInfo, or a failure with a network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.QueueInfo;

public interface QueueInfoCallback {
    void onQueueInfo(QueueInfo queueInfo);
    void onFail(boolean netError, String msg);
}
