/*
 * Shared setup for the control-connection tests. Each test instance gets a random session key, an
 * Events listener and one RtspConnection configured for 1280x720 at 60 fps against the local
 * StreamControlServer. connect() reads the server's address from the stream.control.host and
 * stream.control.port system properties. Subclasses poll with await and inspect what the server
 * received through receivedTypes. tearDown disconnects after every test.
 */
package com.lornelia.games.communication.dlstream;

import com.google.gson.Gson;
import com.lornelia.games.communication.dlstream.connection.RtspConnection;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspCommonReq;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import localserver.LocalServer;
import localserver.StreamControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sets up one control connection to the local control server, as NvConnection opens it. */
abstract class RtspConnectionTestBase {

    /** What the connection reports, as NvConnection receives it. */
    static final class Events implements RtspConnection.RtspListener {
        /**
         * These lists are synchronized because the connection's callbacks add to them while the
         * test thread polls them through await.
         */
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

    /**
     * A random key per instance keeps this connection's session apart from the others on the
     * shared server; server.session(key) finds it.
     */
    final String key = "rtsp-" + UUID.randomUUID();
    final Events events = new Events();
    final RtspConnection rtsp = new RtspConnection();
    StreamControlServer server;
    private StreamConfig config;

    @Before
    public void setUp() {
        LocalServer.start();
        server = StreamControlServer.get();
        // The bitrate limit of 8000 is the value the handshake test expects to see at the server
        // as 8.
        config = new StreamConfig.Builder().setVideoSize(1280, 720).setFrameRate(60).setBitrateLimit(8000)
                .setBufferSizes(1280, 720).build();
        rtsp.setListener(events);
    }

    @After
    public void tearDown() {
        rtsp.disconnect();
    }

    void connect() {
        rtsp.connect(System.getProperty("stream.control.host"),
                Integer.parseInt(System.getProperty("stream.control.port")), key, config);
    }

    /**
     * The condition is checked before any wait, so this returns at once if it already holds.
     * Otherwise it fails with the given text once the deadline passes, and any exception the
     * condition throws propagates.
     */
    static void await(String what, long millis, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    List<String> receivedTypes() {
        List<String> types = new ArrayList<>();
        // The session's received list is iterated while holding the server's monitor.
        synchronized (server) {
            for (String text : server.session(key).received) {
                // Each received text is parsed only for its type field, so the list keeps the
                // order in which the messages arrived.
                types.add(new Gson().fromJson(text, RtspCommonReq.class).getType());
            }
        }
        return types;
    }

}
