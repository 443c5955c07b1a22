/*
 * Reports its result through one method: a success flag, a MessageCenterRes and a message string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.message.MessageCenterRes;

public interface MessageCenterCallback {
    void onMessageCenterResult(boolean isSuccess, MessageCenterRes res, String msg);
}
