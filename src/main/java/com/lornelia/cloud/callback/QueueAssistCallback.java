/*
 * Reports its result through one method: a success flag, a SetQueueAssistRes and a message string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.user.SetQueueAssistRes;

public interface QueueAssistCallback {
    void onQueueAssistResult(boolean isSuccess, SetQueueAssistRes res, String msg);
}
