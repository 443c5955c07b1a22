package com.lornelia.games.communication.dlstream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The control socket's heartbeat timeout (its own class, so its own JVM: no earlier connection shares it). */
@RunWith(RobolectricTestRunner.class)
public class RtspHeartbeatTest extends RtspConnectionTestBase {

    @Test
    public void unansweredHeartbeatsReportTheDropAndReconnect() throws Exception {
        connect();
        await("session ready", 60000, () -> !events.sessions.isEmpty());
        // counted from here: a first handshake left unanswered is retried before the session is ready
        int errors = events.errors.size();
        int connections = server.session(key).connections;
        server.session(key).answerHeartbeats = false;

        // the drop is reported as 1013, or as the close's code when the socket's close callback sets it first
        await("heartbeat timeout", 60000, () -> events.errors.size() > errors);
        await("reconnected", 60000, () -> events.sessions.size() == 2);
        assertEquals(connections + 1, server.session(key).connections);
        assertTrue(server.session(key).heartbeats >= 2);
    }
}
