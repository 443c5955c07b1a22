/*
 * Enters room 101 as a guest and picks Share from the room's menu. It then checks that the system
 * clipboard holds the room's link.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import android.content.ClipboardManager;
import android.content.Context;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.widget.dialog.FunDialogTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareRoomTest {

    @Before
    public void setUp() {
        VoiceTestSupport.init("share-guest");
    }

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** Sharing from the room's menu puts the room's link on the clipboard. */
    @Test
    public void sharingCopiesTheRoomLink() {
        VoiceActivity room = VoiceTestSupport.enterRoom(101).get();

        FunDialogTest.tap(room, R.string.vwidget_menu);
        // Unlike menu(null), the share entry's text is passed here, and the clipboard check below
        // depends on that choice.
        FunDialogTest.menu(room.getString(R.string.share));

        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null when nothing was copied, so that case ends in an exception rather
        // than an assertion failure.
        assertEquals("dalong://voice?room_id=101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
