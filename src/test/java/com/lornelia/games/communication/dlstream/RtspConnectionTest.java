/*
 * Opens one control connection to the local control server and checks several things: the order of
 * the messages the server receives, that a message sent before the handshake is refused, and the
 * size and bitrate the server recorded from the config. A second changeMouseType, sent once the
 * session is ready, is then awaited until the server applies it.
 */
package com.lornelia.games.communication.dlstream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.StreamControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The control socket's handshake order. */
@RunWith(RobolectricTestRunner.class)
public class RtspConnectionTest extends RtspConnectionTestBase {

    @Test
    public void handshakeRunsInOrderAndAMessageBeforeItIsRefused() throws Exception {
        connect();
        // Sent before the socket is open, so it reaches the server ahead of conn.
        rtsp.changeMouseType(2);
        // Waits up to 60 s for onSessionReady, polling every 50 ms.
        await("session ready", 60000, () -> !events.sessions.isEmpty());

        StreamControlServer.Session session = server.session(key);
        assertEquals(session.sessionId, events.sessions.get(0));
        // The early mouse message comes first, then the four handshake messages, in exactly this
        // order.
        assertEquals(java.util.Arrays.asList("mouseTypeChange", "conn", "initStateSync", "resolutionListGet",
                "resolutionConfirm"), receivedTypes().subList(0, 5));
        // mouseType stays at 0 because the message came before conn.
        assertEquals("the early message was refused", 0, session.mouseType);
        assertEquals(1280, session.width);
        assertEquals(720, session.height);
        // setBitrateLimit(8000) in the config arrives at the server as 8.
        assertEquals(8, session.bitrate);
        assertTrue(events.errors.isEmpty());

        rtsp.changeMouseType(2);
        await("mouse type after the handshake", 60000, () -> server.session(key).mouseType == 2);
    }

}
