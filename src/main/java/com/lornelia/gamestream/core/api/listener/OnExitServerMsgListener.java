/*
 * Callback for the pre-exit reminder request: a success flag, the typed reply bean and a
 * returnString.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.ExitServerMsgRes;

/**
 * 退出服务器前的提醒
 */
public interface OnExitServerMsgListener {
    void onExitSeverMsg(boolean isRequestSuccess, ResponseBean<ExitServerMsgRes> bean, String returnString);
}
