/*
 * One callback: whether the delay report succeeded, plus a message.
 */
package com.lornelia.gamestream.core.api.listener;

/**
 * 延时上报的结果
 */
public interface OnPostDelayTimeListener {
    void onPostDelayTime(boolean isSuccess, String msg);
}
