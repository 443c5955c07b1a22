/*
 * Builds a connected stream session the way the stream screen does and checks the input packets it
 * produces. The video session, control session and input state share one connection. Setup starts
 * the local server, points the app at it, and starts the connection. It then waits until the media
 * bridge runs on the same session id the control server recorded for this test's key. Tests then
 * drive InputState and decode what DLStreamBridge.takeInputPackets returns, or read the control
 * server's session. ConstantData's static screen size and touch mode are shared globals, so
 * tearDown resets the touch flag.
 */
package com.lornelia.gamestream.core.stream.session;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.games.communication.jni.DLStreamBridge;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.stream.control.StreamEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import localserver.LocalServer;
import localserver.StreamControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Input of a connected stream session, built as GameStreamActivity builds it (video session,
 * control session, input state on the control session's connection), read from the packets the
 * media bridge took and the state the control server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamInputTest {

    /**
     * A random session key keeps each test's session apart on the shared control server.
     */
    private final String key = "input-" + UUID.randomUUID();
    private Activity activity;
    private ControlSession control;
    private InputState input;

    /**
     * Every method of the proxy returns null. That suits void methods, but a method returning a
     * primitive would throw NullPointerException when the null is unboxed.
     */
    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen size sets the scale of absolute mouse coordinates: x maps as 32767 / 1920 *
        // x, so the centre x 960 gives 16383.5, stored as 16383.
        ConstantData.DL_SCREEN_WIDTH = 1920;
        ConstantData.DL_SCREEN_HEIGHT = 1080;
        GStreamApp app = new GStreamApp();
        app.setHost(System.getProperty("stream.control.host"));
        app.setControlPort(Integer.parseInt(System.getProperty("stream.control.port")));
        app.setVideoPort(1);
        app.setAudioPort(1);
        app.setTestNetDelayPort(1);
        app.setSessionKey(key);
        app.setUserName("player");

        IGamesListener games = quiet(IGamesListener.class);
        VideoSession video = new VideoSession(activity, games, null, null);
        control = new ControlSession(activity, app, quiet(StreamEventListener.class), video.getStreamConfig(), games);
        video.setConnection(control.getConnection());
        // The collaborators this test does not use are passed as null.
        input = new InputState(activity, app, control.getConnection(), null, null, null, null, games, null);
        // Input and pointer state are set up before any event; the touch test calls initPointer
        // again after switching mode.
        input.initInput();
        input.initPointer();
        // Draining the bridge's packet queue here means later reads hold only packets caused by
        // the test.
        DLStreamBridge.takeInputPackets();
        control.getConnection().start(video.buildParams(games), video.getExtra());
        // Polls for up to 60 s. The bridge must have started, and its session id must match this
        // key's session on the control server, so a bridge still running another session does not
        // pass.
        long deadline = System.currentTimeMillis() + 60000;
        while (!DLStreamBridge.isStarted() || StreamControlServer.get().session(key) == null
                || !StreamControlServer.get().session(key).sessionId.equals(DLStreamBridge.getSessionId())) {
            assertTrue("stream did not start", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        // Input is released before the control session that owns the connection; the static touch
        // flag is reset so it cannot leak into other tests.
        input.release();
        control.release();
        ConstantData.IS_TOUCH_MODE = false;
    }

    /**
     * A single-pointer event with down time 0 and meta state 0.
     */
    private static MotionEvent touch(int action, long time, float x, float y) {
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    /** Mouse packets as {type, button, x, y, relative x, relative y}. */
    private static List<List<Integer>> mousePackets() {
        List<List<Integer>> out = new ArrayList<>();
        for (byte[] p : DLStreamBridge.takeInputPackets()) {
            // The layout is little-endian: a byte for type, a byte for button, then four 16-bit
            // values for x, y, relative x and relative y.
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(p).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            out.add(Arrays.asList((int) b.get(), (int) b.get(), (int) b.getShort(), (int) b.getShort(),
                    (int) b.getShort(), (int) b.getShort()));
        }
        return out;
    }

    private static List<String> packets() {
        List<String> out = new ArrayList<>();
        for (byte[] p : DLStreamBridge.takeInputPackets()) {
            out.add(Arrays.toString(p));
        }
        return out;
    }

    /**
     * A key packet is {action, virtual key, modifier, 0}; the assertions below show 3 as press and
     * 4 as release. A virtual key above 127, such as 160, becomes a negative byte on both sides of
     * the comparison.
     */
    private static String key(int action, int vk, int modifier) {
        return Arrays.toString(new byte[]{(byte) action, (byte) vk, (byte) modifier, 0});
    }

    @Test
    public void touchTouchpadMouseAndGamepadSendTheirPackets() {
        // Touch mode: the finger is the pointer and presses the left button where it is.
        ConstantData.IS_TOUCH_MODE = true;
        input.handleTouch(touch(MotionEvent.ACTION_DOWN, 0, 960, 540));
        input.handleTouch(touch(MotionEvent.ACTION_UP, 40, 960, 540));
        // Type 0 moves the pointer to the finger (960,540 → 16383,16383), then type 7 and type 8
        // press and release button 1 at that spot.
        assertEquals(Arrays.asList(Arrays.asList(0, 0, 16383, 16383, 0, 0), Arrays.asList(7, 1, 16383, 16383, 0, 0),
                Arrays.asList(8, 1, 16383, 16383, 0, 0)), mousePackets());

        // Mouse mode: the screen is a touchpad; a drag moves the cursor, a tap clicks where it is.
        ConstantData.IS_TOUCH_MODE = false;
        // The pointer is reset for mouse mode before the touchpad gestures.
        input.initPointer();
        input.handleTouch(touch(MotionEvent.ACTION_DOWN, 100, 100, 100));
        input.handleTouch(touch(MotionEvent.ACTION_MOVE, 120, 196, 100));
        input.handleTouch(touch(MotionEvent.ACTION_UP, 140, 196, 100));
        input.handleTouch(touch(MotionEvent.ACTION_DOWN, 300, 500, 900));
        input.handleTouch(touch(MotionEvent.ACTION_UP, 350, 500, 900));
        List<List<Integer>> mouse = mousePackets();
        // Only three packets are expected: one move from the 96 px drag, then a press and a
        // release for the tap. The tap at (500, 900) acts at the cursor, so y stays 16383 and x is
        // the dragged cursor's x.
        assertEquals(3, mouse.size());
        int x = mouse.get(0).get(2);
        // The expected x repeats the scaling and the 16-bit truncation applied to the cursor
        // position that InputState reports.
        assertEquals(Arrays.asList(0, 0, (int) (short) (int) (32767f / 1920 * input.getCursorX()), 16383),
                mouse.get(0).subList(0, 4));
        assertTrue("cursor moved right: " + mouse, x > 16383 && mouse.get(0).get(4) > 0);
        assertEquals(Arrays.asList(7, 1, x, 16383), mouse.get(1).subList(0, 4));
        assertEquals(Arrays.asList(8, 1, x, 16383), mouse.get(2).subList(0, 4));

        // Gamepad: button A, then the left stick of the virtual gamepad, then A released.
        input.handleKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        input.sendAxis(1.0, 0);
        input.handleKeyUp(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
        assertEquals(Arrays.asList(
                Arrays.toString(new byte[]{5, 1, 0x00, 0x10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}),
                Arrays.toString(new byte[]{5, 1, 0x00, 0x10, 0, 0, (byte) 0xFF, 0x7F, 0, 0, 0, 0, 0, 0}),
                Arrays.toString(new byte[]{5, 1, 0x00, 0x00, 0, 0, (byte) 0xFF, 0x7F, 0, 0, 0, 0, 0, 0})), packets());
    }

    @Test
    public void twoFingerDragInSmallStepsScrollsTheWheel() {
        // One wheel click sent directly gives the reference packet that the drag must reproduce.
        input.sendScroll((byte) 1);
        List<String> oneClick = packets();
        assertEquals(1, oneClick.size());
        // Eight moves of 5 pixels up make 40 pixels, two clicks of 20.
        input.handleTouch(touch(MotionEvent.ACTION_DOWN, 0, 500, 600));
        for (int i = 1; i <= 8; i++) {
            MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            fingers[1].id = 1;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 500;
            at[1].x = 700;
            at[0].y = at[1].y = 600 - i * 5;
            // Both pointers move together by 5 px per event. The arguments after the coordinates
            // are meta state, button state, x and y precision 1, then device id, edge flags,
            // source and flags, all 0.
            input.handleTouch(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        List<String> twoClicks = new ArrayList<>(oneClick);
        twoClicks.addAll(oneClick);
        // Matching the upward drag against sendScroll(1) shows that an upward drag scrolls in the
        // same direction as a positive click.
        assertEquals(twoClicks, packets());
    }

    @Test
    public void textIsTypedAndOtherTextAndThePhoneClipboardGoThroughTheCloudClipboard() throws Exception {
        // Shifted characters are wrapped in a press and release of Shift (160) and carry modifier
        // 1. The lower-case 'i' is sent as the 'I' key with modifier 0, and '!' as '1' with
        // modifier 1.
        input.sendText("Hi!", true);
        assertEquals(Arrays.asList(
                key(3, 160, 0), key(3, 'H', 1), key(4, 'H', 1), key(4, 160, 0),
                key(3, 'I', 0), key(4, 'I', 0),
                key(3, 160, 0), key(3, '1', 1), key(4, '1', 1), key(4, 160, 0)), packets());

        input.sendText("你好", true);
        // Characters with no key are not typed. Only Ctrl (162) with V and modifier 2 is sent, and
        // the text itself reaches the control server's clipboard, where "你好" is its first entry.
        assertEquals(Arrays.asList(key(3, 162, 0), key(3, 'V', 2), key(4, 'V', 2), key(4, 162, 0)), packets());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", "copied on the phone"));
        // This pushes the phone's clipboard text to the control server as the second entry.
        control.prepareClipboard();

        StreamControlServer.Session session = StreamControlServer.get().session(key);
        long deadline = System.currentTimeMillis() + 60000;
        // Waits up to 60 s for both entries; their order is asserted next.
        while (session.clipboard.size() < 2) {
            assertTrue("clipboard not received: " + session.clipboard, System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList("你好", "copied on the phone"), session.clipboard);
    }
}
