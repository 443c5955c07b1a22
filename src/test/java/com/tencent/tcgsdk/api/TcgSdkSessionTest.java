/*
 * Drives a cloud-game SDK session under Robolectric without a network. Both tests build a TcgSdk2
 * and start it with a Base64 answer holding code 0, a minimal SDP and a region. They then reach
 * the PeerConnectionClient through TcgSdkImpl's mWebRtcClient. Its sent() returns what a named
 * channel sent, and its receive() feeds a message in. The first test checks the init offer, then
 * the JSON that key, relative-mouse and mobile-touch input put on the "km" channel. It then checks
 * a data channel on port 6000 in both directions, and what stop ends. Listener and Status append
 * to the shared events list, whose exact order is asserted.
 */
package com.tencent.tcgsdk.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.tcgsdk.a.PeerConnectionClient;
import com.tencent.tcgsdk.api.datachannel.IStatusChangeListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TcgSdkSessionTest {
    /**
     * Filled by both callback classes in call order; the first test compares the whole list, so
     * any extra or reordered callback fails it.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The session string given to onInitSuccess: Base64 of the offer JSON that is decoded at the
     * first check.
     */
    private String clientSession;

    @Test
    public void sessionConnectsSendsInputAndDataAndStops() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GameView gameView = new GameView(context);
        ITcgSdk sdk = new TcgSdk2.Builder(context, 1L, new Listener(), gameView.getSurfaceRenderer())
                .logLevel(LogLevel.VERBOSE).build();
        gameView.setSDK(sdk);
        PeerConnectionClient peer = ((TcgSdkImpl) sdk).mWebRtcClient.peerConnectionClient();
        // After this idle, onInitSuccess must have run, since clientSession is decoded next.
        idle();

        JSONObject offer = new JSONObject(new String(Base64.decode(clientSession, Base64.DEFAULT)));
        assertEquals("offer", offer.getString("type"));
        assertEquals(102, offer.getInt("payloadType"));

        // The game server's answer, Base64 as the app hands it on.
        String session = new JSONObject().put("code", 0).put("sdp", "v=0\r\ns=-\r\n").put("region", "test").toString();
        // NO_WRAP keeps the Base64 on one line, as a line break inside the session string is not
        // wanted here.
        sdk.start(Base64.encodeToString(session.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        idle();
        // Exactly two callbacks so far: init, then connected, with no failure or timeout.
        assertEquals(Arrays.asList("init", "connected"), events);

        gameView.onKeyDown(KeyEvent.KEYCODE_W, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
        // From here touches drive a relative mouse. Per the assertions below, the drag from
        // (100,100) to (200,150) sends only one mouse_move with the difference x=100, y=50. The
        // tap at (300,300) sends a left press and a left release.
        gameView.setCursorType(CursorType.RELATIVE_TOUCH);
        touch(gameView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(gameView, MotionEvent.ACTION_MOVE, 200, 150);
        touch(gameView, MotionEvent.ACTION_UP, 200, 150);
        touch(gameView, MotionEvent.ACTION_DOWN, 300, 300);
        touch(gameView, MotionEvent.ACTION_UP, 300, 300);
        MobileGameView mobileView = new MobileGameView(context);
        mobileView.layout(0, 0, 1280, 720);
        mobileView.setSDK(sdk);
        // The 1280x720 mobile view forwards a touch as event_touch; a press at (30,40) gives
        // event_type 0 and x 30.
        touch(mobileView, MotionEvent.ACTION_DOWN, 30, 40);

        List<String> km = peer.sent("km");
        // Five messages: W key down, one move, left press, left release and the mobile touch.
        assertEquals(5, km.size());
        assertEquals("{\"type\":\"keyboard\",\"key\":" + KeyEvent.KEYCODE_W + ",\"down\":true}", km.get(0));
        assertEquals("{\"type\":\"mouse_move\",\"x\":100,\"y\":50}", km.get(1));
        assertEquals("{\"type\":\"mouse_key\",\"key\":\"mouse_left\",\"down\":true}", km.get(2));
        assertEquals("{\"type\":\"mouse_key\",\"key\":\"mouse_left\",\"down\":false}", km.get(3));
        JSONObject touch = new JSONObject(km.get(4));
        assertEquals("event_touch", touch.getString("type"));
        assertEquals(0, touch.getInt("event_type"));
        assertEquals(30, touch.getInt("x"));

        sdk.listen(6000, buffer -> events.add("message " + StandardCharsets.UTF_8.decode(buffer.data)));
        sdk.connect(6000, new Status());
        // Connecting to port 6000 first puts a udp_trans request on the ack channel. Answering
        // with its seq and code 0 completes the channel, and after idling Status.onSuccess records
        // "channel connected".
        JSONObject request = new JSONObject(peer.sent("ack").get(0));
        assertEquals("udp_trans", request.getString("type"));
        assertEquals(6000, request.getInt("dest_port"));
        peer.receive("ack", new JSONObject().put("seq", request.getLong("seq")).put("code", 0).toString());
        idle();
        // Once the channel is up, send returns 0 and the bytes appear on the channel named after
        // the port.
        assertEquals(0, sdk.send(6000, "hello".getBytes(StandardCharsets.UTF_8)));
        assertEquals(Arrays.asList("hello"), peer.sent("6000"));
        // An incoming "world" on channel 6000 reaches the listen callback, which records "message
        // world".
        peer.receive("6000", "world");
        idle();

        sdk.stop();
        idle();
        // After stop nothing more goes out: sendKmEvents leaves the km count at five, and send
        // answers -2.
        sdk.sendKmEvents("{\"type\":\"event_touch\"}");
        assertEquals(-2, sdk.send(6000, "late".getBytes(StandardCharsets.UTF_8)));
        assertEquals(5, peer.sent("km").size());
        // Stopping closes the data channel, which reports through Status.onFailed with
        // "DataChannel is closed.".
        assertEquals(Arrays.asList("init", "connected", "channel connected", "message world",
                "channel failed DataChannel is closed."), events);
    }

    @Test
    public void mobileViewSendsTheFingerThatLiftsAndAnUpOutsideTheView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GameView gameView = new GameView(context);
        ITcgSdk sdk = new TcgSdk2.Builder(context, 1L, new Listener(), gameView.getSurfaceRenderer()).build();
        PeerConnectionClient peer = ((TcgSdkImpl) sdk).mWebRtcClient.peerConnectionClient();
        idle();
        String session = new JSONObject().put("code", 0).put("sdp", "v=0\r\ns=-\r\n").put("region", "test").toString();
        sdk.start(Base64.encodeToString(session.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        idle();
        MobileGameView mobileView = new MobileGameView(context);
        mobileView.layout(0, 0, 1280, 720);
        mobileView.setSDK(sdk);

        // Fingers 1 and 2 down (finger 0 lifted before): finger 2 lifts, then the last one lifts outside the view.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Finger ids 1 and 2 differ from pointer indexes 0 and 1, so the finger_id check shows the
        // id is sent, not the index.
        fingers[0].id = 1;
        fingers[1].id = 2;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[1].x = 500;
        at[0].y = at[1].y = 100;
        // Shifting 1 into the pointer-index bits marks pointer index 1 as the one lifting: finger
        // 2, at x 500.
        mobileView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // This last UP at (1400,-20) lies outside the 1280x720 view and must be sent clamped to x
        // 1280, y 0.
        touch(mobileView, MotionEvent.ACTION_UP, 1400, -20);

        List<String> km = peer.sent("km");
        assertEquals(2, km.size());
        JSONObject lifted = new JSONObject(km.get(0));
        assertEquals(2, lifted.getInt("finger_id"));
        // Both the pointer lift and the final up use event_type 2, while a press gives 0.
        assertEquals(2, lifted.getInt("event_type"));
        assertEquals(500, lifted.getInt("x"));
        JSONObject up = new JSONObject(km.get(1));
        assertEquals(2, up.getInt("event_type"));
        assertEquals(1280, up.getInt("x"));
        assertEquals(0, up.getInt("y"));
    }

    /**
     * Runs what is queued on Robolectric's paused main looper; SDK callbacks and answers are only
     * seen after this.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Builds a one-pointer event at that point with both times set to now, and recycles it once
     * the view has handled it.
     */
    private static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private class Listener implements ITcgListener {
        @Override
        public void onInitSuccess(String session) {
            clientSession = session;
            events.add("init");
        }

        @Override
        public void onInitFailure(int errorCode) {
            events.add("init failed " + errorCode);
        }

        @Override
        public void onConnectionSuccess() {
            events.add("connected");
        }

        @Override
        public void onConnectionFailure(int errorCode, String errorMsg) {
            events.add("failed " + errorCode);
        }

        @Override
        public void onDrawFirstFrame() {
        }

        @Override
        public void onConnectionTimeout() {
            events.add("timeout");
        }
    }

    private class Status implements IStatusChangeListener {
        @Override
        public void onSuccess() {
            events.add("channel connected");
        }

        @Override
        public void onFailed(String message) {
            events.add("channel failed " + message);
        }

        @Override
        public void onTimeout() {
            events.add("channel timeout");
        }
    }
}
