package com.lanvivia.voicemodel.ui.activity.room.fragment;

import com.lanvivia.voicemodel.model.ServiceState;

/**
 * Receives the state of the user's cloud PC service for a game, or null when it has none.
 */
public interface ServiceStateCallback {

    void onServiceState(ServiceState serviceState);
}
