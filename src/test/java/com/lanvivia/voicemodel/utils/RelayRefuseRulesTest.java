/*
 * Checks the refusal window that SocialBridge keeps for each room, with no network involved.
 * onRemoteRefuseApply starts the window for a room. checkAudienceRefuseTime reports the
 * milliseconds left, and stopRelayRefuseTimer ends it early. Robolectric advances the main
 * looper's clock, so the countdown moves without real waiting.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.ITimerCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Relay state rules: an owner's refusal keeps the audience from applying again in that room for two minutes. */
@RunWith(RobolectricTestRunner.class)
public class RelayRefuseRulesTest {

    /**
     * Does nothing; the tests read the time left from the bridge instead of from ticks.
     */
    private final ITimerCallback callback = new ITimerCallback() {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinishWithData(Object data) {
        }

        @Override
        public void onFinish() {
        }
    };

    @Before
    public void setUp() {
        App.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void refusalBlocksReapplyInThatRoomForTwoMinutes() {
        SocialBridge bridge = SocialBridge.getInstance();
        // Room 0 starts no window: the check right after it returns 0.
        bridge.onRemoteRefuseApply(0, callback);
        assertEquals(0, bridge.checkAudienceRefuseTime(0));

        bridge.onRemoteRefuseApply(102, callback);
        // 120000 ms is the two minutes; room 101 stays at 0 because the window belongs to the
        // refused room only.
        assertEquals(120000L, bridge.checkAudienceRefuseTime(102));
        assertEquals(0, bridge.checkAudienceRefuseTime(101));

        // After 30 s of looper time, 120000 − 30000 = 90000 ms remain; a further 90 s brings it to
        // 0. Exact equality means the time left follows the looper's clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(90000L, bridge.checkAudienceRefuseTime(102));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(0, bridge.checkAudienceRefuseTime(102));
    }

    @Test
    public void closingRelayClearsRefusal() {
        SocialBridge bridge = SocialBridge.getInstance();
        bridge.onRemoteRefuseApply(102, callback);
        // Stopping the timer for the room drops the remaining time to 0 at once, with no clock
        // advance.
        bridge.stopRelayRefuseTimer(102);
        assertEquals(0, bridge.checkAudienceRefuseTime(102));
    }
}
