package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.gamerelay.GameRelaySeatView;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.rong.message.TextMessage;
import localserver.CloudState;
import localserver.LocalServer;
import localserver.RelayControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A live room: the owner goes live from the game stream, the audience watches the owner's video,
 * and the owner opens the game relay, whose queue takes the members' applies, and answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** The engine of the other side of the channel (another device). */
    private RtcEngine other;
    /** The relay link of a member's device. */
    private WebSocketClient fan;
    /** The signed-in owner, and the PC the app connected for the room's game, as the stream got it. */
    private String owner;
    private GStreamApp pc;
    /** The game stream the owner plays in. */
    private GameStreamActivity game;

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        if (other != null) {
            other.leaveChannel();
        }
        if (fan != null) {
            fan.closeBlocking();
        }
        VoiceTestSupport.closeAll();
        RtcLiveManager.getInstance().exitEngine();
        if (owner != null) {
            CloudState.INSTANCE.release(owner); // the server has two PCs: the next test's owner gets one
            App.exit(); // signs out, as the app's setting does (the voice user is process-wide)
        }
    }

    /** Runs the call with the host's Instrumentation in place, which records launches (SocialBridge's hook hands them on to it). */
    private static <T> T onHost(Callable<T> call) throws Exception {
        Field field = ActivityThread.class.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object thread = RuntimeEnvironment.getActivityThread();
        Instrumentation hook = (Instrumentation) field.get(thread);
        field.set(thread, ((SocialBridge.InstrumentationProxy) hook).oldInstrumentation);
        try {
            return call.call();
        } finally {
            field.set(thread, hook);
        }
    }

    /**
     * Signs the phone in to the app (its session is the voice user too) and opens a new game room of
     * the user, with the other engine (another device) watching its channel, and goes live as the
     * owner does: the screen capture is granted, the app connects the room game's PC (the line
     * chosen, the game started) and its stream comes up. Returns the room once it is shown.
     */
    private VoiceActivity goLive(String phone, IRtcEngineEventHandler watcher) throws Exception {
        Screens.signIn(owner = phone);
        VoiceTestSupport.connectIm();
        Map<String, String> params = new HashMap<>();
        params.put("roomName", "Live");
        params.put("roomType", "2");
        params.put("gameId", "101");
        int roomId = Utils.getServiceMethod(0).createRoom(params).blockingFirst().getTemp().getRoomId();
        other = RtcEngine.createOther(watcher);
        other.joinChannel(null, String.valueOf(roomId), "", 777);
        VoiceActivity room = VoiceTestSupport.enterRoom(roomId).get();
        // the user lets the room capture the screen
        ShadowActivity.IntentForResult[] capture = new ShadowActivity.IntentForResult[1];
        VoiceTestSupport.waitFor("screen capture asked", () -> onHost(() -> capture[0] = shadowOf(room).getNextStartedActivityForResult()) != null);
        assertEquals(room.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(),
                capture[0].intent.getComponent());
        onHost(() -> {
            shadowOf(room).receiveResult(capture[0].intent, Activity.RESULT_OK, new Intent());
            return null;
        });
        Screens.shown(TestServerDialog.class).findViewById(com.lornelia.cloud.R.id.test_server_dialog_connect).performClick();
        Screens.shown(HintDialog.class).findViewById(com.lornelia.cloud.R.id.btn_hint_right).performClick();
        Intent stream = VoiceTestSupport.nextStarted(GameStreamActivity.class);
        pc = stream.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        game = VoiceTestSupport.bringUp(GameStreamActivity.class, stream).get();
        VoiceTestSupport.waitFor("live", RtcLiveManager.getInstance()::isPublishing);
        return room;
    }

    @Test
    public void ownerGoesLiveFromTheGameStream() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        VoiceActivity room = goLive("13600000061", new IRtcEngineEventHandler() {
            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                seen.add(uid + ":" + state);
            }
        });

        VoiceTestSupport.waitFor("owner's video seen in the channel", () -> seen.contains(room.getOwnerUid() + ":" + Constants.REMOTE_VIDEO_STATE_STARTING));
        assertEquals("PRODUCT101", pc.getProductCode());
        assertEquals(pc.getSessionKey(), ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get().getServer_info().getSession_key());
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", null);
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engine.getClientRole());
        assertEquals(String.valueOf(room.getRoomId()), engine.getChannel());
    }

    /** The view under root showing text (null when none). */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Posts the JSON body to the local server (as another device does), failing on an error answer. */
    private static void post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(LocalServer.start().baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** The owner goes live and opens the relay from the room's relay menu. */
    private VoiceActivity openRelay(String phone) throws Exception {
        VoiceActivity room = goLive(phone, null);
        TextView relay = room.findViewById(R.id.tv_relay_state);
        assertEquals(room.getString(R.string.voice_open_relay), relay.getText().toString());
        relay.performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启").performClick();
        VoiceTestSupport.waitFor("relay open", () -> room.getString(R.string.voice_close_relay).equals(relay.getText().toString()));
        return room;
    }

    /** A member's device joins the room's chat and sends the message there. */
    private static void send(VoiceActivity room, String uid, String name, String objectName, byte[] content) throws Exception {
        String roomId = String.valueOf(room.getRoomId());
        post("/rong/chatroom/join", new JSONObject().fluentPut("userId", uid).fluentPut("roomId", roomId));
        post("/rong/message/send", new JSONObject().fluentPut("userId", uid).fluentPut("type", "CHATROOM")
                .fluentPut("targetId", roomId).fluentPut("objectName", objectName)
                .fluentPut("content", Base64.getEncoder().encodeToString(content))
                .fluentPut("user", new JSONObject().fluentPut("id", uid).fluentPut("name", name)));
    }

    /** A member of the room applies: their device joins the room's chat and sends the apply; the owner queues it. */
    private static void apply(VoiceActivity room, String uid, String name, int queued) throws Exception {
        CustomMessage apply = new CustomMessage(ImKit.MSG_RELAY_APPLY);
        apply.setObj("{\"code\":200}");
        send(room, uid, name, CustomMessage.class.getName(), apply.encode());
        VoiceTestSupport.waitFor("apply queued", () -> room.getLiveView().getRelayQueue().size() == queued);
    }

    /** The owner's answers (flags) that reached the member's device. */
    private static String answersTo(String uid) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(LocalServer.start().baseUrl()
                + "/rong/message/poll?userId=" + uid + "&after=0").openConnection();
        JSONArray messages = JSON.parseObject(new Scanner(connection.getInputStream(), "UTF-8")
                .useDelimiter("\\A").next()).getJSONArray("messages");
        StringBuilder flags = new StringBuilder();
        for (int i = 0; i < messages.size(); i++) {
            CustomMessage m = new CustomMessage(Base64.getDecoder().decode(messages.getJSONObject(i).getString("content")));
            flags.append(m.getType() == ImKit.MSG_RELAY_RESPONSE && uid.equals(m.getObj1()) ? m.getFlag() : "");
        }
        return flags.toString();
    }

    @Test
    public void ownerOpensRelayAndQueuesAnApply() throws Exception {
        VoiceActivity room = openRelay("13600000062");
        assertEquals(1, Utils.getServiceMethod(0).getRoomInfo(room.getRoomId()).blockingFirst().getTemp().getRoom().getReplay_status());
        apply(room, "relay-fan", "Fan Wu", 1);
        assertEquals("relay-fan", room.getLiveView().getRelayQueue().get(0).getUid());
        assertEquals("Fan Wu", room.getLiveView().getRelayQueue().get(0).getUserName());
        assertTrue(relayApplicants().contains("relay-fan")); // the stream's live window lists it too
    }

    /** The applicants the stream's live window lists. */
    private static String relayApplicants() {
        StringBuilder uids = new StringBuilder();
        DlLiveChat.getInstance().getInitRelayMsgs().forEach(m -> uids.append(m.getContent().getUserInfo().getId()).append(' '));
        return uids.toString();
    }

    @Test
    public void membersChatShowsInTheOwnersLiveWindow() throws Exception {
        VoiceActivity room = goLive("13600000064", null);
        send(room, "chat-fan", "Fan Wu", "RC:TxtMsg", new TextMessage("hello").encode());
        DlLiveChatControlView chat = game.findViewById(com.lornelia.gamestream.core.R.id.chat_view);
        VoiceTestSupport.waitFor("chat in the live window", () -> chat.getMessages().size() == 1);
        assertEquals("chat-fan", chat.getMessages().get(0).getContent().getUserInfo().getId());
        assertEquals("Fan Wu : hello", ((TextView) game.findViewById(com.lornelia.gamestream.core.R.id.tv_last_msg)).getText().toString());
    }

    @Test
    public void ownerRefusesInTheRoomAndAgreesFromTheStream() throws Exception {
        VoiceActivity room = openRelay("13600000063");
        // refused from the room's queue: the member is told, the queue empties
        apply(room, "relay-no", "Fan Li", 1);
        RecyclerView queue = ((GameRelaySeatView) room.findViewById(R.id.ll_relay_seat)).getRelayQueueView();
        queue.measure(0, 0);
        queue.layout(0, 0, 1080, 1920);
        queue.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_refuse).performClick();
        VoiceTestSupport.waitFor("refusal told", () -> "1".equals(answersTo("relay-no")));
        assertTrue(room.getLiveView().getRelayQueue().isEmpty());

        // agreed from the game stream's live window: the member is told and handed control, and plays
        apply(room, "relay-yes", "Fan Wu", 1);
        connectFan("{\"type\":\"init\",\"userId\":\"relay-yes\",\"micId\":2}");
        DlLiveChat.getInstance().agreeGameRelay(true, "relay-yes");
        VoiceTestSupport.waitFor("agreement told", () -> "2".equals(answersTo("relay-yes")));
        VoiceTestSupport.waitFor("control handed on", () -> "relay-yes".equals(RelayControlServer.get().controller()));
        assertEquals(1, room.getLiveView().getRelayQueue().get(0).getRelayState());
        assertFalse(relayApplicants().contains("relay-yes"));
        assertEquals(1, Utils.getServiceMethod(0).getRelayQueue(room.getRoomId()).blockingFirst().getTemp().get(0).getRelayState());
    }

    @Test
    public void relayUpdateDropsTheApplicantsOffTheMics() throws Exception {
        VoiceActivity room = openRelay("13600000065");
        apply(room, "relay-a", "Fan A", 1);
        apply(room, "relay-b", "Fan B", 2);
        apply(room, "relay-c", "Fan C", 3);
        // only the third applicant takes a relay mic: the server's update leaves them alone in the queue
        connectFan("{\"type\":\"init\",\"userId\":\"relay-c\",\"micId\":3}");
        VoiceTestSupport.waitFor("the queue updated", () -> room.getLiveView().getRelayQueue().size() == 1);
        assertEquals("relay-c", room.getLiveView().getRelayQueue().get(0).getUid());
    }

    @Test
    public void audienceWatchesTheOwnersVideo() throws Exception {
        VoiceTestSupport.init("live-fan");
        VoiceActivity room = VoiceTestSupport.enterRoom(102).get();
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", null);
        VoiceTestSupport.waitFor("channel joined", () -> "102".equals(engine.getChannel()));
        View loading = room.findViewById(R.id.ll_live_status);
        View waiting = room.findViewById(R.id.live_state);
        assertFalse(waiting.isShown());

        // the owner's device (uid 10002) goes live in the room's channel
        other = RtcEngine.createOther(null);
        other.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        other.joinChannel(null, "102", "", 10002);
        other.enableVideo();
        VoiceTestSupport.waitFor("owner's video shown", () -> engine.getRemoteVideoView(10002) != null
                && engine.getRemoteVideoView(10002).isShown() && !loading.isShown());
        assertNotNull(engine.getRemoteVideoView(10002).getParent());

        other.leaveChannel();
        other = null;
        VoiceTestSupport.waitFor("waiting for the owner again", waiting::isShown);
    }

    /** A member's relay control socket, opened with the given init message. */
    private void connectFan(String init) throws Exception {
        fan = new WebSocketClient(new URI("ws://127.0.0.1:" + System.getProperty("relay.control.port") + "/relay")) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        fan.connectBlocking();
        fan.send(init);
    }
}
