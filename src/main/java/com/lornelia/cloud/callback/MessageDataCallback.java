/*
 * Delivers a MessageData, or a failure with a network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.MessageData;

public interface MessageDataCallback {

    void onMessageData(MessageData rep);

    void onFail(boolean netError, String msg);
}
