/*
 * Checks joining a game's chat from its detail against the local server: before the tap the button
 * invites and the count reads 0; after it the toast appears, the button reads Applied and is
 * disabled, the count is 1, and the server holds this phone exactly once.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;
import android.widget.TextView;

import com.lornelia.cloud.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Applying to join the game's chat from its detail (the voice tab's button): the server counts the application and the button shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChatApplyTest {

    /**
     * Runs once before the class's test, so the property and local server are in place before the
     * detail opens.
     */
    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void applyingToTheChatIsCountedOnce() {
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000071", "PRODUCT101");
        // These ids come from the com.lanvivia.voicemodel module's resources, not the app's own R.
        TextView apply = detail.findViewById(com.lanvivia.voicemodel.R.id.tv_chat_apply);
        TextView count = detail.findViewById(com.lanvivia.voicemodel.R.id.tv_chat_apply_count);
        assertEquals("Join the chat", apply.getText().toString());
        assertEquals("0", count.getText().toString());
        apply.performClick();
        // Up to 25 passes until the button is disabled, which is when the application's answer has
        // been applied.
        for (int i = 0; i < 25 && apply.isEnabled(); i++) {
            Screens.idle();
        }
        // The toast text is compared exactly as the app shows it.
        assertEquals("申请成功~", ShadowToast.getTextOfLatestToast());
        assertEquals("Applied", apply.getText().toString());
        assertEquals("1", count.getText().toString());
        assertFalse(apply.isEnabled());
        // The server's list under key 2 holds only this phone, so one tap made one application.
        assertEquals(Collections.singletonList("13600000071"), CloudState.INSTANCE.chatApplies(2));
    }
}
