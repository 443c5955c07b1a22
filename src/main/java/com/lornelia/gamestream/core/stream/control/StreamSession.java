package com.lornelia.gamestream.core.stream.control;

import com.lornelia.gamestream.core.stream.session.StreamConnection;

/**
 * The control side of a running stream: its connection and the session state around it.
 */
public interface StreamSession {

    StreamConnection getConnection();

    /**
     * Enables or disables input and event delivery while a (re)connect is under way.
     */
    void setSessionEnabled(boolean enabled);

    void setRecovering(boolean recovering);

    void markConnected();

    /**
     * Asks the cloud PC to leave the running game (game recovery).
     */
    void quitStream();

    /**
     * Holds the stream briefly, e.g. while the clipboard is handed over.
     */
    void pause();

    /**
     * Resets the input state on the cloud PC.
     */
    void refreshInput();
}
