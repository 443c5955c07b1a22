/*
 * Drives the owner's rename path from start to finish. A room is created on the server through the
 * service interface and then entered. The room menu's room-management entry opens the edit screen,
 * where a new name is typed and saved. The result is read back from the server after the screen
 * finishes, so the test covers the save request, not only the text on screen. Each test signs in
 * during setup, and teardown closes whatever the support class opened.
 */
package com.lanvivia.voicemodel.ui.activity.roomManger;

import android.widget.EditText;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.FunDialogTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UpdateRoomActivityTest {

    @Before
    public void setUp() {
        VoiceTestSupport.init("editor");
    }

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** The owner renames the room from its menu's room management; the server keeps the new name. */
    @Test
    public void ownerRenamesRoomFromItsMenu() {
        Map<String, String> params = new HashMap<>();
        params.put("roomName", "Old Name");
        params.put("roomType", "2");
        params.put("gameId", "3");
        // The room is created while signed in as the user set up above, so that user owns it; this
        // is what lets the room-management entry appear in the menu below.
        int roomId = Utils.getServiceMethod(0).createRoom(params).blockingFirst().getTemp().getRoomId();
        VoiceActivity room = VoiceTestSupport.enterRoom(roomId).get();

        FunDialogTest.tap(room, R.string.vwidget_menu);
        FunDialogTest.menu(room.getString(R.string.room_management));
        UpdateRoomActivity screen = VoiceTestSupport.bringUp(UpdateRoomActivity.class,
                VoiceTestSupport.nextStarted(UpdateRoomActivity.class)).get();
        EditText name = screen.findViewById(R.id.tv_room);
        // Waiting for the old name first lets the screen's own load land before typing; text typed
        // earlier could be replaced by the loaded value.
        VoiceTestSupport.waitFor("room shown", () -> "Old Name".equals(name.getText().toString()));
        name.setText("New Name");
        screen.findViewById(R.id.tv_right_click).performClick();

        // The screen closes after saving, so waiting for isFinishing before reading the server
        // keeps the read from racing the update request.
        VoiceTestSupport.waitFor("screen closed", screen::isFinishing);
        assertEquals("New Name", Utils.getServiceMethod(0).getMyRoom().blockingFirst().getTemp().getRoomName());
    }
}
