/*
 * Callback for each message arriving on a data channel.
 */
package com.tencent.tcgsdk.api.datachannel;

import org.twebrtc.DataChannel;

public interface IDataListener {
    void onMessage(DataChannel.a_2 socketBuf);
}
