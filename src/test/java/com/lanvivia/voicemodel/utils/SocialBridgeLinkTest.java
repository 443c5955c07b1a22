/*
 * Starts a room link as a VIEW intent from the host screen and checks the room it opens.
 * readyToEnter prepares entry, and the started VoiceActivity intent is captured. The activity is
 * then brought up from that intent. Once its room info loads, it must show room 103 from the
 * link's room_id query.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Intent;
import android.net.Uri;

import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SocialBridgeLinkTest {

    @Before
    public void setUp() {
        VoiceTestSupport.init("link-guest");
    }

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** A dalong://voice link started from any screen of the app opens that live room. */
    @Test
    public void voiceLinkOpensTheRoom() {
        VoiceTestSupport.readyToEnter();
        VoiceTestSupport.host().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("dalong://voice?room_id=103")));

        // The intent is captured rather than a running activity, so the test itself launches the
        // room screen from it.
        Intent started = VoiceTestSupport.nextStarted(VoiceActivity.class);
        VoiceActivity room = VoiceTestSupport.bringUp(VoiceActivity.class, started).get();
        VoiceTestSupport.waitFor("room shown", () -> room.getRoomInfo() != null);
        assertEquals(103, room.getRoomId());
    }
}
