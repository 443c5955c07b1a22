/*
 * Delivers one MessageBean, or a failure with a network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.MessageBean;

public interface MessageBeanCallback {
    void onMessageBean(MessageBean messageBeans);
    void onFail(boolean netError, String msg);
}
