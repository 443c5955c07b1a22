/*
 * Single callback: branch on isSuccess first, then read the ServerSwitchRes reply, the message or
 * the CommonErrRes for details.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.CommonErrRes;
import com.lornelia.gamestream.core.io.connection.ServerSwitchRes;

/**
 * 切换计费方式的结果；出错时 response 和 commonErrRes 带回服务器的错误码和信息
 */
public interface OnServerSwitchListener {
    void onServerSwitch(boolean isSuccess, ResponseBean<ServerSwitchRes> response, String msg, CommonErrRes commonErrRes);
}
