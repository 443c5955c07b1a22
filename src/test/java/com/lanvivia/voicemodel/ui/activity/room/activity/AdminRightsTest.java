/*
 * Robolectric tests check who gets manager rights in a room and which menu entries each role sees.
 * In the first test, user "10003" enters room 103. The test expects manager status, admin status 0
 * and the owner-only menu entries. In the second test, a fresh user is created and signed out,
 * then named a manager by user "10002". That user signs back in and enters room 102. There the
 * test expects manager rights without ownership, admin status 2, and no owner entries.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.MapUtils;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.FunDialogTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Who manages a room: the owner, and the admins the owner named; the owner's own entries stay the owner's. */
@RunWith(RobolectricTestRunner.class)
public class AdminRightsTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    @Test
    public void theOwnerManagesTheRoomFromTheMenu() {
        VoiceTestSupport.init("10003");
        VoiceActivity room = VoiceTestSupport.enterRoom(103).get();

        assertTrue(room.isManager());
        // Compare with the 2 that the admin test expects for a named manager.
        assertEquals(0, ImKit.getInstance().getAdminStatus());
        FunDialogTest.tap(room, R.string.vwidget_menu);
        // Given null rather than an entry's text, as ShareRoomTest passes; here the result is only
        // read as the list of entry strings.
        List<String> entries = FunDialogTest.menu(null);
        assertTrue(entries.contains(room.getString(R.string.room_management)));
        assertTrue(entries.contains(room.getString(R.string.voice_text_dismiss_room)));
        assertTrue(entries.contains(room.getString(R.string.clear_crystal_value)));
    }

    @Test
    public void anAdminNamedByTheOwnerManagesButHasNotTheOwnersEntries() {
        VoiceTestSupport.init("admin-of-mo");
        // The uid is read while the new user is still signed in, because App.exit below ends that
        // session.
        String adminUid = Utils.getServiceMethod(0).getUserInfo().blockingFirst().getTemp().getUid();
        App.exit();
        VoiceTestSupport.signIn("10002");
        // Sent while signed in as "10002". The uid is parsed to a long, so a non-numeric uid would
        // throw NumberFormatException before any request.
        Utils.getServiceMethod(0).addManager(MapUtils.instance().putObj("user_id", Long.parseLong(adminUid)).build()).blockingFirst();
        App.exit();
        VoiceTestSupport.signIn("admin-of-mo");

        VoiceActivity room = VoiceTestSupport.enterRoom(102).get();

        // Polled rather than asserted directly, because manager status may still be false right
        // after entering.
        VoiceTestSupport.waitFor("admin rights", room::isManager);
        assertFalse(room.isOwner());
        assertEquals(2, ImKit.getInstance().getAdminStatus());
        FunDialogTest.tap(room, R.string.vwidget_menu);
        List<String> entries = FunDialogTest.menu(null);
        assertFalse(entries.contains(room.getString(R.string.room_management)));
        assertFalse(entries.contains(room.getString(R.string.voice_text_dismiss_room)));
    }
}
