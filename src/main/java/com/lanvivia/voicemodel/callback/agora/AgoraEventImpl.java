package com.lanvivia.voicemodel.callback.agora;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * A room's listener for the RTC engine's events, handed on by the room's one event handler;
 * subclasses override the events they handle.
 */
public class AgoraEventImpl extends IRtcEngineEventHandler {
}
