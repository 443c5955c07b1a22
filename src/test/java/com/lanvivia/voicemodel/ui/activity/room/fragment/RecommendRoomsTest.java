/*
 * Enters room 101, which shows no live picture, and waits for the recommended-rooms list to
 * appear. It taps the first recommendation, confirms the switch dialog, and expects a
 * VoiceActivity start for room 102. The main looper is idled by hand throughout, so delayed UI
 * work can run.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendRoomsTest {

    @Before
    public void setUp() {
        VoiceTestSupport.init("recommend-guest");
    }

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** A room without a live picture recommends a live room, and a tap on it moves there. */
    @Test
    public void recommendedRoomIsEnteredFromTheRoomWithoutPicture() {
        VoiceActivity room = VoiceTestSupport.enterRoom(101).get();
        RecyclerView recommended = room.findViewById(R.id.rv_recommend_way);
        VoiceTestSupport.waitFor("rooms recommended", () -> {
            // Robolectric's main looper does not advance on its own, so each poll moves its clock
            // one second to let delayed loads and view updates run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return recommended.isShown() && recommended.getChildCount() > 0;
        });

        // The click goes to the item's ll_item child, which is the view the test expects to react;
        // the row itself is not clicked.
        recommended.getChildAt(0).findViewById(R.id.ll_item).performClick();
        VoiceTestSupport.waitFor("switch asked", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The confirm button is found by its label "确定" through findViewsWithText; if no view
        // carries that text, found.get(0) throws.
        confirm.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Two more seconds of looper time let the confirmed switch start the next room before it
        // is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = VoiceTestSupport.nextStarted(VoiceActivity.class);
        // The default of 0 makes a missing room_id extra fail; the recommended room is expected to
        // be 102.
        assertEquals(102, next.getIntExtra("room_id", 0));
    }
}
