/*
 * Stand-in for the Haima cloud game SDK (com.haima.hmcp), which no registry serves: the members the
 * app calls, with no cloud behind them. 
 */
package com.haima.hmcp.listeners;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.NetWorkState;

public interface HmcpPlayerListener {
    void onNetworkChanged(NetWorkState netWorkState);

    void onSuccess();

    void onError(ErrorType errorType, String msg);

    void onPlayStatus(int status, long timeStamp, String msg);

    void onPlayerError(String code, String msg);

    void onExitQueue();

    void onMessage(Message message);

    void onPermissionNotGranted(String message);

    void onInputMessage(String message);

    void onInputDevice(int state, int type);

    void onCloudDeviceStatus(String status);

    void HmcpPlayerStatusCallback(String callback);

    void onSceneChanged(String sceneMessage);
}
