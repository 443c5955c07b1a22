package com.lanvivia.voicemodel.callback.relay;

/** Result of opening or closing the relay from the stream. */
public interface IStreamOperateRelay {
    void callback(boolean success, int state);
}
