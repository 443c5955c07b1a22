/*
 * Stand-in for the SDK's closed internal WebRTC client callback (com.tencent.tcgsdk.a, not
 * served): what WebRtcClient reports to the SDK.
 */
package com.tencent.tcgsdk.a;

import com.tencent.tcgsdk.api.PerfValue;

import org.twebrtc.DataChannel;

public interface WebRtcCallback {
    void onSetLocalDescriptionSuccess(boolean isConnectionExist);

    void onSetLocalDescriptionFailure(boolean isConnectionExist);

    void onSetRemoteDescriptionFailed(String reason);

    void onPeerConnected();

    void onPeerReady();

    void onFirstFrameDraw();

    void onConnectionTimeout();

    void onDisconnection();

    void onDisconnectedByServer();

    void onDisconnectedByStopGame();

    void onDupConnect();

    void onHeartbeat(long ts, String token);

    void onStatsDelivered(PerfValue perfValue);

    void onUpdateAckCost(long ackCost);

    void onRectChange(int l, int t, int r, int b);

    void onWanIpChanged(String ip);

    boolean onAckMessage(String message);

    boolean onCdMessage(String message);

    boolean onHbMessage(String message);

    boolean onKmMessage(String message);

    boolean onSvMessage(String message);

    boolean onUserDefineMessage(String label, DataChannel.a_2 dataBuffer);
}
