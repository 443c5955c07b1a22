/*
 * The host signs in and puts themself on a seat in room 102. A fan then signs in and enters that
 * room. The fan opens the host's card from their seat and follows the host. The test confirms the
 * follow on the card and on the server, and confirms that a reopened card shows the new fan count.
 */
package com.lanvivia.voicemodel.ui.activity.agoraroom.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.gamerelay.VoiceRelaySeatView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The card of a seated user, opened from their seat in the room: following them makes the viewer one of their fans. */
@RunWith(RobolectricTestRunner.class)
public class RoomUserInfoDialogTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** Taps the seat showing the user's name and waits for their card. */
    private static RoomUserInfoDialog openCard(VoiceActivity screen, String name) {
        // A one-slot array lets the lambda hand the seat it found back out to this method.
        View[] seat = new View[1];
        VoiceTestSupport.waitFor(name + " seated", () -> {
            ArrayList<View> found = new ArrayList<>();
            // Searches the whole window for views showing the name, then keeps those inside a
            // VoiceRelaySeatView. When several match, the last one found is the one clicked.
            screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.getParent() instanceof VoiceRelaySeatView) {
                    seat[0] = (View) view.getParent();
                }
            }
            return seat[0] != null;
        });
        seat[0].performClick();
        // Waits until the newest dialog is a user card and is showing, since it may not show right
        // after the click.
        VoiceTestSupport.waitFor("the card", () -> ShadowDialog.getLatestDialog() instanceof RoomUserInfoDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (RoomUserInfoDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void followFromTheCardMakesAFan() {
        VoiceTestSupport.init("card-host");
        String host = Utils.getServiceMethod(0).getUserInfo().blockingFirst().getTemp().getUid();
        // Seats the host in room 102 through the service before the fan enters, so that a seat
        // shows the host's name.
        Utils.getServiceMethod(0).operateSeat(102, 1, 1, host).blockingFirst();
        VoiceTestSupport.signIn("card-fan");
        VoiceActivity screen = VoiceTestSupport.enterRoom(102).get();

        RoomUserInfoDialog card = openCard(screen, "card-host");
        assertEquals("card-host", text(card, R.id.tv_name));
        // The host has no fans before this test follows them.
        assertEquals("0", text(card, R.id.tv_fans));
        card.findViewById(R.id.tv_follow).performClick();
        String followed = screen.getString(R.string.voice_text_has_follow);
        VoiceTestSupport.waitFor("the followed state", () -> followed.equals(text(card, R.id.tv_follow)));
        // The follow is checked against the server, read as the fan: the host is now followed and
        // has exactly 1 fan.
        UserInfoModel info = Utils.getServiceMethod(0).getUserInfo(host).blockingFirst().getTemp();
        assertTrue(info.isMyAttention());
        assertEquals(1, info.getFans());

        card.dismiss();
        // The reopened card must show the new fan count and the followed state.
        RoomUserInfoDialog again = openCard(screen, "card-host");
        assertEquals("1", text(again, R.id.tv_fans));
        assertEquals(followed, text(again, R.id.tv_follow));
    }
}
