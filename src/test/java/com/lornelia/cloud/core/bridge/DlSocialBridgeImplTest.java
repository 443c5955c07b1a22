/*
 * Checks that text sent through DlSocialBridgeImpl.sendLiveMsg reaches another member of the voice
 * room on the local IM server, and that the stream's float window holds a ChatAdapter chat list.
 * The test signs "player" in through VoiceTestSupport, enters room 101, connects IM and joins a
 * second user, "watcher", to the chatroom with a raw HTTP post. It then polls the watcher's inbox,
 * Base64-decoding each message's content, until the trimmed text shows up. After each test,
 * everything VoiceTestSupport opened is closed.
 */
package com.lornelia.cloud.core.bridge;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lornelia.cloud.components.chat.ChatAdapter;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.BroadFloatWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import localserver.LocalServer;

import static org.junit.Assert.assertTrue;

/** Chat from the stream: the live float window's chat list and messages sent from the game reach the room's chat. */
@RunWith(RobolectricTestRunner.class)
public class DlSocialBridgeImplTest {

    @After
    public void tearDown() {
        // Closes what the test opened through VoiceTestSupport, so a later test starts without
        // this room or connection.
        VoiceTestSupport.closeAll();
    }

    private static String post(String path, String body) throws Exception {
        // LocalServer.start() is called here for its baseUrl, and the path is appended to it.
        HttpURLConnection connection = (HttpURLConnection) new URL(LocalServer.start().baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        // setDoOutput(true) makes the request a POST even when the body is null and nothing is
        // written.
        if (body != null) {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException for an error status, so a refused post fails the
        // test there.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    /** What the room's other member "watcher" has been sent, with each message's content decoded. */
    private static String watcherInbox() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(LocalServer.start().baseUrl()
                + "/rong/message/poll?userId=watcher&after=0").openConnection();
        StringBuilder inbox = new StringBuilder();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The poll answer is a JSON object whose messages array holds one entry per message
            // sent to the watcher.
            com.alibaba.fastjson.JSONArray messages = com.alibaba.fastjson.JSON.parseObject(bytes.toString("UTF-8"))
                    .getJSONArray("messages");
            for (int i = 0; i < messages.size(); i++) {
                // Each content is Base64 text, decoded as UTF-8 and added as its own line, so
                // contains() below searches every message at once.
                inbox.append(new String(Base64.getDecoder().decode(messages.getJSONObject(i).getString("content")),
                        StandardCharsets.UTF_8)).append('\n');
            }
        }
        return inbox.toString();
    }

    @Test
    public void streamChatReachesRoom() throws Exception {
        Application app = VoiceTestSupport.init("player");
        DlSocialBridgeImpl bridge = new DlSocialBridgeImpl();
        VoiceTestSupport.enterRoom(101);
        VoiceTestSupport.connectIm();
        post("/rong/chatroom/join", "{\"userId\":\"watcher\",\"roomId\":\"101\",\"count\":-1}");

        BroadFloatWindow window = new BroadFloatWindow(VoiceTestSupport.host());
        // The chat list is the first child of the chat_view container, not the container itself.
        RecyclerView chat = (RecyclerView) ((ViewGroup) window.findViewById(R.id.chat_view)).getChildAt(0);
        assertTrue(chat.getAdapter() instanceof ChatAdapter);

        // The padding is deliberate: the check below looks for the quoted string "hello from the
        // game", so only a trimmed message matches.
        bridge.sendLiveMsg("  hello from the game  ");
        // Polls the watcher's inbox until the relayed text arrives or waitFor gives up.
        VoiceTestSupport.waitFor("message relayed to the room", () -> watcherInbox().contains("\"hello from the game\""));
    }
}
