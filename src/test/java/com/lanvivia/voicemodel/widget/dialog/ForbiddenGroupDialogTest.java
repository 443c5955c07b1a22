/*
 * Opens the group mute dialog as user 10001 against user 10002 in group "group-7", picks the
 * second option, and checks both the listener and the server. The listener reports the length in
 * seconds, and tv_option2 must give 2 × 60 × 60 = 7200. The server check lifts the mute twice:
 * code 100 the first time, and 109 once there is nothing left to lift.
 */
package com.lanvivia.voicemodel.widget.dialog;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Group mute: a length picked in the dialog mutes the user in the group on the server. */
@RunWith(RobolectricTestRunner.class)
public class ForbiddenGroupDialogTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    @Test
    public void mutesTheUserInTheGroupForTheLengthPicked() {
        VoiceTestSupport.init("10001");
        List<Integer> reported = new ArrayList<>();
        ForbiddenGroupDialog dialog = new ForbiddenGroupDialog(VoiceTestSupport.host(), "10002", "Host Mo");
        dialog.setTargetId("group-7");
        dialog.setOnForbidListener((userId, title, duration) -> reported.add(duration));
        dialog.show();

        dialog.findViewById(R.id.tv_option2).performClick();

        // The dialog closes on the pick itself, before the server answers.
        assertFalse(dialog.isShowing());
        // The listener fires only after the mute request is answered, so the test waits for it.
        VoiceTestSupport.waitFor("the mute answered", () -> !reported.isEmpty());
        assertEquals(Integer.valueOf(2 * 60 * 60), reported.get(0));
        // The server holds the mute: lifting it succeeds once.
        assertEquals(100, Utils.getServiceMethod(0).cancelGroupForbidden("group-7", "10002").blockingFirst().getCode());
        assertEquals(109, Utils.getServiceMethod(0).cancelGroupForbidden("group-7", "10002").blockingFirst().getCode());
    }
}
