package com.lanvivia.voicemodel.callback.relay;

/** Result of agreeing to or refusing a relay apply from the stream. */
public interface IStreamOperateRelayApply {
    void callback(boolean success, String uid);
}
