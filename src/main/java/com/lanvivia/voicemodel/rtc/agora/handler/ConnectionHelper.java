/*
 * Fans each RTC engine callback out to a list of room listeners that this handler shares with its
 * creator. Every override takes a copy of that list and calls the same method on each listener in
 * the copy, so listeners can be added or removed while an event is being delivered.
 */
package com.lanvivia.voicemodel.rtc.agora.handler;

import com.lanvivia.voicemodel.callback.agora.AgoraEventImpl;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * The one event handler given to the RTC engine: passes each engine event on to every room
 * listener registered in the shared list at that moment.
 */
public class ConnectionHelper extends IRtcEngineEventHandler {

    /**
     * The list is owned by whoever built this handler and changes from outside; code that changes
     * it must lock on the list itself for the copy below to see a whole state.
     */
    private final List<AgoraEventImpl> events;

    public ConnectionHelper(List<AgoraEventImpl> events) {
        this.events = events;
    }

    /**
     * Copies the list under its lock, so the loops iterate without holding the lock and a listener
     * that registers or unregisters mid-dispatch cannot break the iteration.
     */
    private List<AgoraEventImpl> snapshot() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (AgoraEventImpl event : snapshot()) {
            event.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (AgoraEventImpl event : snapshot()) {
            event.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        for (AgoraEventImpl event : snapshot()) {
            event.onConnectionStateChanged(state, reason);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        for (AgoraEventImpl event : snapshot()) {
            event.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        for (AgoraEventImpl event : snapshot()) {
            event.onRemoteVideoStats(stats);
        }
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        for (AgoraEventImpl event : snapshot()) {
            event.onTokenPrivilegeWillExpire(token);
        }
    }
}
