/*
 * Feeds a gift push into SocialBridge while a room is open and follows the banner to the room
 * switch. The envelope's data.package is itself a JSON string, which is why its quotes are escaped
 * twice. The banner is found as the last child of the content frame and tapped. The confirm dialog
 * that follows is accepted, and the next VoiceActivity intent must carry the pushed room id.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialBridgePushTest {

    @Before
    public void setUp() {
        VoiceTestSupport.init("push-guest");
    }

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** A gift push shows its banner in the room on top; a tap on it, once confirmed, moves to the pushed room. */
    @Test
    public void giftBannerLeadsToThePushedRoom() {
        VoiceActivity room = VoiceTestSupport.enterRoom(102).get();
        // Idles so the room finishes its setup before the push arrives.
        shadowOf(Looper.getMainLooper()).idle();

        SocialBridge.getInstance().emmitEnvelope("{\"data\":{\"package\":\"{\\\"type\\\":\\\"send_gift\\\","
                + "\\\"realName\\\":\\\"Mia\\\",\\\"anchorName\\\":\\\"Moon room\\\",\\\"room_id\\\":\\\"103\\\","
                + "\\\"giftName\\\":\\\"Rocket\\\",\\\"giftNumber\\\":3}\"}}");
        // The banner is added at once; it then plays through in one idle of the test's looper.
        View content = room.findViewById(android.R.id.content);
        // giftName Rocket and giftNumber 3 appear joined in the banner as "RocketX3".
        assertTrue(VoiceTestSupport.texts(content).contains("RocketX3"));

        ViewGroup frame = (ViewGroup) content;
        // The banner is taken as the last child because it is added on top of the content frame.
        View banner = frame.getChildAt(frame.getChildCount() - 1).findViewById(R.id.sc_container);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at (1, 1), with equal down and event times, is dispatched to the
        // banner container.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        VoiceTestSupport.waitFor("switch asked", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The confirm button is found by matching its label text in the dialog's window.
        confirm.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Two seconds of looper time let any delayed steps after the confirm run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = VoiceTestSupport.nextStarted(VoiceActivity.class);
        // 103 is the room_id field of the push.
        assertEquals(103, next.getIntExtra("room_id", 0));
    }
}
