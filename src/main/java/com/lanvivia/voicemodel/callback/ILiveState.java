package com.lanvivia.voicemodel.callback;

import java.util.HashMap;

/** Receives the live room's state (parameters by name) whenever it changes. */
public interface ILiveState {
    void receive(HashMap<String, Object> params);
}
