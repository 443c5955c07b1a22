/*
 * Enters game room 102 and waits for the RTC engine's channel to read "102" and for the relay seat
 * views to bind. It then checks that each seat view matches the room's seat list in order.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.widget.gamerelay.GameRelaySeatView;
import com.lanvivia.voicemodel.widget.gamerelay.VoiceRelaySeatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.agora.rtc2.RtcEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    @Before
    public void setUp() {
        VoiceTestSupport.init("room-user");
    }

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** Entering a game room shows its seats and joins the room's RTC channel. */
    @Test
    public void enteringRoomShowsSeatsAndJoinsChannel() throws Exception {
        VoiceActivity room = VoiceTestSupport.enterRoom(102).get();
        // Obtains an engine with the test application; its channel is then polled until it equals
        // the id of the room that was entered.
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "test", null);
        VoiceTestSupport.waitFor("channel joined", () -> "102".equals(engine.getChannel()));
        GameRelaySeatView seats = room.findViewById(R.id.ll_relay_seat);
        // Both conditions are needed: child views can exist before their seat info is bound.
        VoiceTestSupport.waitFor("seats shown", () -> seats.getChildCount() > 0
                && ((VoiceRelaySeatView) seats.getChildAt(0)).getSeatInfo() != null);
        // The loop walks the child views, not the 8 seats; child i must hold seat i and show "Seat
        // " plus i+1, so child 0 shows "Seat 1".
        assertEquals(8, room.getRoomSeats().size());
        for (int i = 0; i < seats.getChildCount(); i++) {
            VoiceRelaySeatView seat = (VoiceRelaySeatView) seats.getChildAt(i);
            assertEquals(room.getRoomSeats().get(i), seat.getSeatInfo());
            assertTrue(VoiceTestSupport.texts(seat).contains("Seat " + (i + 1)));
        }
    }
}
