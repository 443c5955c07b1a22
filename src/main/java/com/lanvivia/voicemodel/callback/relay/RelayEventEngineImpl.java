package com.lanvivia.voicemodel.callback.relay;

import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.TransferControlBean;

/**
 * Events of the relay control connection; subclasses override the ones they handle.
 */
public class RelayEventEngineImpl {

    public void initHandlerFinish(boolean isOwner) {
    }

    public void onAudienceForgoControl() {
    }

    /** The client was torn down. */
    public void onDestroyClient() {
    }

    /** The relay server dropped the link; isKick when it sent the user away. */
    public void onServerDisconnect(boolean isKick) {
    }

    /** Control of the game was handed over (to the user or, for the owner, to someone). */
    public void receiveTransferControl(TransferControlBean bean) {
    }

    /** The owner took control back. */
    public void retractControl() {
    }

    /** The relay room changed: a mic joined or (isRemove) left. */
    public void updateRoom(RelaySocketBean.RelaySocketUpdateBean linkRoomBean, boolean isRemove) {
    }
}
