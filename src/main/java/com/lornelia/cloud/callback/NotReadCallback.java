/*
 * Delivers a MessageData.NotRead value, or a failure with an isNetError flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.MessageData;

public interface NotReadCallback {

    void onNotRead(MessageData.NotRead notRead);

    void onFail(boolean isNetError, String msg);
}
