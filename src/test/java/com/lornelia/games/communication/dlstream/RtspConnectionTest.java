package com.lornelia.games.communication.dlstream;

import com.google.gson.Gson;
import com.lornelia.games.communication.dlstream.connection.RtspConnection;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspCommonReq;
import com.lornelia.gamestream.core.init.GameStreamInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import localserver.LocalServer;
import localserver.StreamControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The control socket's rules: the handshake order and the heartbeat timeout. */
@RunWith(RobolectricTestRunner.class)
public class RtspConnectionTest {

    /** What the connection reports, as NvConnection receives it. */
    private static final class Events implements RtspConnection.RtspListener {
        final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());
        final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());

        @Override
        public void onError(int errorCode) {
            errors.add(errorCode);
        }

        @Override
        public void onSessionReady(String sessionId) {
            sessions.add(sessionId);
        }

        @Override
        public void onStageProgress(String desc, int stage, int stageTime) {
        }

        @Override
        public void onBitrateChange(int bitrate) {
        }
    }

    private final String key = "rtsp-" + UUID.randomUUID();
    private final Events events = new Events();
    private final RtspConnection rtsp = new RtspConnection();
    private StreamControlServer server;
    private StreamConfig config;

    @Before
    public void setUp() {
        LocalServer.start();
        GameStreamInit.init(RuntimeEnvironment.getApplication(), null, null, null);
        server = StreamControlServer.get();
        config = new StreamConfig.Builder().setVideoSize(1280, 720).setFrameRate(60).setBitrateLimit(8000)
                .setBufferSizes(1280, 720).build();
        rtsp.setListener(events);
    }

    @After
    public void tearDown() {
        rtsp.disconnect();
    }

    private void connect() {
        rtsp.connect(System.getProperty("stream.control.host"),
                Integer.parseInt(System.getProperty("stream.control.port")), key, config);
    }

    private static void await(String what, long millis, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    private List<String> receivedTypes() {
        List<String> types = new ArrayList<>();
        synchronized (server) {
            for (String text : server.session(key).received) {
                types.add(new Gson().fromJson(text, RtspCommonReq.class).getType());
            }
        }
        return types;
    }

    @Test
    public void handshakeRunsInOrderAndAMessageBeforeItIsRefused() throws Exception {
        connect();
        // Sent before the socket is open, so it reaches the server ahead of conn.
        rtsp.changeMouseType(2);
        await("session ready", 10000, () -> !events.sessions.isEmpty());

        StreamControlServer.Session session = server.session(key);
        assertEquals(session.sessionId, events.sessions.get(0));
        assertEquals(java.util.Arrays.asList("mouseTypeChange", "conn", "initStateSync", "resolutionListGet",
                "resolutionConfirm"), receivedTypes().subList(0, 5));
        assertEquals("the early message was refused", 0, session.mouseType);
        assertEquals(1280, session.width);
        assertEquals(720, session.height);
        assertEquals(8, session.bitrate);
        assertTrue(events.errors.isEmpty());

        rtsp.changeMouseType(2);
        await("mouse type after the handshake", 5000, () -> server.session(key).mouseType == 2);
    }

    @Test
    public void unansweredHeartbeatsReportTheDropAndReconnect() throws Exception {
        connect();
        await("session ready", 10000, () -> !events.sessions.isEmpty());
        server.session(key).answerHeartbeats = false;

        await("heartbeat timeout", 25000, () -> events.errors.contains(1013));
        await("reconnected", 15000, () -> events.sessions.size() == 2);
        assertEquals(2, server.session(key).connections);
        assertTrue(server.session(key).heartbeats >= 2);
    }
}
