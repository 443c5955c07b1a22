/*
 * Checks seat actions on the game relay seat view against the server. enter stores the room id,
 * opens the room, and waits until the first seat has its info. tapSeat clicks a seat, collects
 * which of six action labels the latest dialog shows, and clicks the requested one. onServer,
 * holder and shown read one seat, from the server or from the screen. The guest test has another
 * user create the room first, while the owner test creates its own.
 */
package com.lanvivia.voicemodel.widget.gamerelay;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Seat states set through the seats' menu (up, down, lock), kept alike by server and screen. */
@RunWith(RobolectricTestRunner.class)
public class SeatStatesTest {

    private VoiceActivity room;
    private GameRelaySeatView seats;

    private int roomId;

    @Before
    public void setUp() {
        VoiceTestSupport.init("seat-user");
        // Audio recording is granted for the whole test, before any room is entered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private void enter(int id) {
        roomId = id;
        room = VoiceTestSupport.enterRoom(id).get();
        seats = room.findViewById(R.id.ll_relay_seat);
        // Both the children and the first seat's info are needed, since seats can be laid out
        // before their data arrives.
        VoiceTestSupport.waitFor("seats shown", () -> seats.getChildCount() > 0
                && ((VoiceRelaySeatView) seats.getChildAt(0)).getSeatInfo() != null);
    }

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** Taps the seat and returns the actions its menu offers, tapping the one given (when not null). */
    private List<String> tapSeat(int position, int action) {
        seats.getChildAt(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        List<String> offered = new ArrayList<>();
        // action is a string resource id; an id not in this list clicks nothing, and the labels
        // offered are still returned.
        for (int text : new int[]{R.string.vwidget_seat_take, R.string.vwidget_seat_leave, R.string.vwidget_seat_lock, R.string.vwidget_seat_unlock,
                R.string.vwidget_seat_mute, R.string.vwidget_seat_kick}) {
            found.clear();
            dialog.getWindow().getDecorView().findViewsWithText(found, room.getString(text), View.FIND_VIEWS_WITH_TEXT);
            // The search matches parts too ("Unlock the seat" holds "lock the seat").
            found.removeIf(v -> !((TextView) v).getText().toString().equals(room.getString(text)));
            if (!found.isEmpty()) {
                offered.add(room.getString(text));
                if (text == action) {
                    found.get(0).performClick();
                }
            }
        }
        return offered;
    }

    /** Opens a game room of the signed-in user on the server; returns its id. */
    private static int createGameRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("roomName", "Seats");
        params.put("roomType", "2");
        params.put("gameId", "3");
        return Utils.getServiceMethod(0).createRoom(params).blockingFirst().getTemp().getRoomId();
    }

    private SeatBean onServer(int seatIndex) {
        Map<String, SeatBean> seats = Utils.getServiceMethod(0).getRoomSeats(String.valueOf(roomId)).blockingFirst().getTemp();
        // Seats are keyed by their index as a string, and these indexes start at 1 while screen
        // positions start at 0: position 0 is seat "1", so tapSeat(0, ...) is checked with
        // holder(1).
        return seats.get(String.valueOf(seatIndex));
    }

    private String holder(int seatIndex) {
        return onServer(seatIndex).getUserId();
    }

    private String shown(int position) {
        // Joining the seat's texts with commas lets contains match a name or label in any of them.
        return String.join(",", VoiceTestSupport.texts(seats.getChildAt(position)));
    }

    @Test
    public void guestTakesAndLeavesOneSeat() {
        // The room is created by another account, so seat-user enters it as a guest.
        VoiceTestSupport.signIn("seat-owner");
        int id = createGameRoom();
        VoiceTestSupport.signIn("seat-user");
        enter(id);
        String me = App.getUid();
        String name = "seat-user";

        assertEquals(Collections.singletonList(room.getString(R.string.vwidget_seat_take)),
                tapSeat(0, R.string.vwidget_seat_take));
        VoiceTestSupport.waitFor("seat 1 taken on screen", () -> shown(0).contains(name));
        // The seat taken at position 0 must be held by this user on the server as seat 1.
        assertEquals(me, holder(1));

        // While seated, another seat opens no menu.
        seats.getChildAt(2).performClick();
        // The latest dialog is still the one from the earlier tap, now closed, so a closed dialog
        // here means the click opened no new one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Position 2 is server seat 3, which stays empty.
        assertEquals("", holder(3));

        // The own seat offers only leaving it.
        assertEquals(Collections.singletonList(room.getString(R.string.vwidget_seat_leave)),
                tapSeat(0, R.string.vwidget_seat_leave));
        // A freed seat shows its own label again, here "Seat 1".
        VoiceTestSupport.waitFor("seat 1 left on screen", () -> shown(0).contains("Seat 1"));
        assertEquals("", holder(1));
    }

    @Test
    public void ownerLocksAndUnlocksAFreeSeat() {
        // Created while signed in as seat-user, so this user owns the room.
        enter(createGameRoom());

        // The owner counts as seated, so a free seat offers only locking it.
        assertEquals(Collections.singletonList(room.getString(R.string.vwidget_seat_lock)),
                tapSeat(1, R.string.vwidget_seat_lock));
        VoiceTestSupport.waitFor("seat 2 locked on screen", () -> shown(1).contains(room.getString(R.string.vwidget_seat_locked)));
        // The server marks the locked seat with lock 1, and with 0 once it is unlocked below.
        assertEquals(1, onServer(2).getLock());

        assertEquals(Collections.singletonList(room.getString(R.string.vwidget_seat_unlock)),
                tapSeat(1, R.string.vwidget_seat_unlock));
        VoiceTestSupport.waitFor("seat 2 unlocked on screen", () -> shown(1).contains("Seat 2"));
        assertEquals(0, onServer(2).getLock());
    }
}
