/*
 * Runs the relay link from an audience member's side against a local control server. A WebSocket
 * client connects as the owner on mic 0 and records every message it receives. SocialBridge is
 * then pointed at the same host and port. RelayConnectProxy joins on mic 1, applies for control
 * and leaves the mic. After each step the server's record of the member and the owner's messages
 * are checked.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.RelayConnectBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.RelayControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Game relay: an audience member of a relay room joins the owner's relay link on a mic and applies for control. */
@RunWith(RobolectricTestRunner.class)
public class RelayConnectProxyTest {

    /**
     * Kept in a field so tearDown can close it even when the test fails part way.
     */
    private WebSocketClient owner;

    @After
    public void tearDown() throws Exception {
        // The proxy is a shared instance; it is stopped first so its connection does not carry
        // into the next test.
        RelayConnectProxy.getInstance().stopConnect();
        if (owner != null) {
            owner.closeBlocking();
        }
        VoiceTestSupport.closeAll();
    }

    @Test
    public void audienceJoinsRelayAndApplies() throws Exception {
        VoiceTestSupport.init("fan");
        VoiceActivity room = VoiceTestSupport.enterRoom(102).get();
        // The port is read from a system property, so the test follows whatever port the local
        // control server listens on.
        String port = System.getProperty("relay.control.port");
        // Copy-on-write because the socket's own thread adds messages while the test thread scans
        // them inside waitFor.
        List<String> ownerHeard = new CopyOnWriteArrayList<>();
        owner = new WebSocketClient(new URI("ws://127.0.0.1:" + port + "/relay")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // The owner announces itself as soon as the socket opens, with micId 0 and owner
                // true, so the server knows an owner before the audience joins.
                send("{\"type\":\"init\",\"micId\":0,\"owner\":true,\"userId\":\"10002\"}");
            }

            @Override
            public void onMessage(String message) {
                ownerHeard.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // connectBlocking waits for the handshake, so the owner is connected before the proxy is
        // started.
        owner.connectBlocking();
        // what the app hands over when the owner's cloud PC is known (IAppBridge.parseRelayData)
        SocialBridge.getInstance().setConnectIp("127.0.0.1").setRelayServerInfo(JsonUtil.fromJson(
                "{\"host\":\"127.0.0.1\",\"control_port\":\"" + port + "\"}", RelayConnectBean.class));

        // Joining with mic 1 is what the server's member record must show below: micId 1 and owner
        // false.
        RelayConnectProxy.getInstance().initClient(room.getRoomId(), room, 1);
        RelayControlServer server = RelayControlServer.get();
        // Both conditions are needed, since the member can be registered before the proxy has sent
        // its sync message.
        VoiceTestSupport.waitFor("on the relay, synced", () -> server.member(App.getUid()) != null
                && server.received.stream().anyMatch(m -> m.contains("\"type\":\"sync\"")));
        RelayControlServer.Member me = server.member(App.getUid());
        assertFalse(me.owner);
        assertEquals(1, me.micId);
        assertTrue(RelayConnectProxy.getInstance().audienceOnMic());
        // The owner must receive an updateRoom message naming this user's uid, which shows the
        // server forwards the new mic to the owner.
        VoiceTestSupport.waitFor("owner told of the new mic", () -> ownerHeard.stream()
                .anyMatch(m -> m.contains("updateRoom") && m.contains("\"" + App.getUid() + "\"")));

        RelayConnectProxy.getInstance().applyControl();
        VoiceTestSupport.waitFor("apply received", () -> me.applied);

        RelayConnectProxy.getInstance().offMic();
        // Leaving the mic must reset micId to 0 and also clear the pending application on the
        // server.
        VoiceTestSupport.waitFor("mic left", () -> me.micId == 0 && !me.applied);
        assertFalse(RelayConnectProxy.getInstance().audienceOnMic());
    }
}
