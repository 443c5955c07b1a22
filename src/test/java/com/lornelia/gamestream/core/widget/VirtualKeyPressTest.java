/*
 * Launches the stream screen, waits for the bridge to start, then hands showVirtualKeyboard a
 * keyboard built in the test. It has a plain key "Space" and a key "Copy" whose last field is
 * "Ctrl@C". Each key is pressed and released with synthetic touch events, and the input packets
 * DLStreamBridge took are read back. Packets are compared as Arrays.toString strings so that list
 * equality looks at byte contents. The plain key's packets are read straight after the touches;
 * the combination key's packets are gathered in a polling loop until four have arrived.
 */
package com.lornelia.gamestream.core.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.games.communication.jni.DLStreamBridge;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.StreamTestSupport;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Virtual keys pressed on the keyboard shown in the stream send their key packets to the bridge, a combination key its sequence. */
@RunWith(RobolectricTestRunner.class)
public class VirtualKeyPressTest {

    @Before
    public void setUp() {
        KeyboardTestSupport.init();
    }

    /**
     * Sends one event at (10, 10) in the view's own coordinates, with down time and event time
     * both now. The event is recycled after dispatch, since MotionEvent.obtain takes it from a
     * pool.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pressedKeySendsKeyPackets() throws Exception {
        GameStreamActivity screen = StreamTestSupport.launch(StreamTestSupport.app()).get();
        KeyboardTestSupport.waitUntil("the stream", DLStreamBridge::isStarted);
        KeyboardInfo info = new KeyboardInfo("Jump", "Other", "player", "player", "");
        KeysInfo keys = new KeysInfo(JsonUtils.toJson(Arrays.asList(
                new KeyConfig(1, "Space", "", "", 0, -1, 500, 120, 800, 120, ""),
                new KeyConfig(1, "Copy", "", "", 2, -1, 300, 120, 400, 120, "Ctrl@C"))), 1920, 1080);
        screen.showVirtualKeyboard(7, info, keys, "1", false);
        ViewGroup shown = screen.findViewById(R.id.dl_custom_game_keyboard);
        // Three children for two keys: as with the fetched keyboard's five for four, the container
        // holds one child besides its keys. The keys follow that child, which is why they are
        // taken at indices 1 and 2.
        assertEquals(3, shown.getChildCount());
        // Each key is a group whose first child is the view the touch goes to.
        View key = ((ViewGroup) shown.getChildAt(1)).getChildAt(0);

        // Drains packets left from the launch, so the next read holds only this key's packets.
        DLStreamBridge.takeInputPackets();
        touch(key, MotionEvent.ACTION_DOWN);
        touch(key, MotionEvent.ACTION_UP);
        List<String> packets = new ArrayList<>();
        for (byte[] p : DLStreamBridge.takeInputPackets()) {
            packets.add(Arrays.toString(p));
        }
        // Space (virtual key 0x20) down, then up.
        assertEquals(Arrays.asList(Arrays.toString(new byte[]{3, 0x20, 0, 0}), Arrays.toString(new byte[]{4, 0x20, 0, 0})), packets);

        View combination = ((ViewGroup) shown.getChildAt(2)).getChildAt(0);
        touch(combination, MotionEvent.ACTION_DOWN);
        touch(combination, MotionEvent.ACTION_UP);
        packets.clear();
        // packets accumulates across polls, because each takeInputPackets call returns only the
        // packets since the last call.
        KeyboardTestSupport.waitUntil("the combination", () -> {
            for (byte[] p : DLStreamBridge.takeInputPackets()) {
                packets.add(Arrays.toString(p));
            }
            return packets.size() >= 4;
        });
        // The macro's keys, each pressed in turn, then released: Ctrl (0xA2) and C (0x43).
        assertEquals(Arrays.asList(Arrays.toString(new byte[]{3, (byte) 0xA2, 2, 0}), Arrays.toString(new byte[]{3, 0x43, 2, 0}),
                Arrays.toString(new byte[]{4, (byte) 0xA2, 0, 0}), Arrays.toString(new byte[]{4, 0x43, 0, 0})), packets);
    }
}
