/*
 * One callback: whether the network-info upload succeeded, plus a message.
 */
package com.lornelia.gamestream.core.api.listener;

/**
 * 网络信息上报的结果
 */
public interface OnPostNetworkInfoListener {
    void onPostNetworkInfo(boolean isSuccess, String msg);
}
