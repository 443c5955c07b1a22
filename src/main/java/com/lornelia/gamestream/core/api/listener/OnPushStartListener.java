/*
 * onSuccess carries no data; onFail carries only the failure message.
 */
package com.lornelia.gamestream.core.api.listener;

/**
 * 开服推送的结果
 */
public interface OnPushStartListener {
    void onSuccess();

    void onFail(String msg);
}
