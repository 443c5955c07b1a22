package com.lanvivia.voicemodel.callback.relay;

/**
 * Events of the relay control connection; subclasses override the ones they handle.
 */
public class RelayEventEngineImpl {

    public void initHandlerFinish(boolean isOwner) {
    }

    public void onAudienceForgoControl() {
    }
}
