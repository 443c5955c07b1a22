/*
 * Callback for the logout request: a success flag, the reply bean typed to LogoutServiceRes, and a
 * returnString.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;

/**
 * 退出服务器的结果
 */
public interface OnLogoutServiceListener {
    void onLogoutRes(boolean isRequestSuccess, ResponseBean<LogoutServiceRes> bean, String returnString);
}
