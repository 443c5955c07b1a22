/*
 * Checks the message centre against the local server: three unread messages added for a phone show
 * as a count of 3 on the home feed's badge, the message button opens the centre with counts per
 * kind, and the badge then clears. text reads a TextView only when it is visible, so a hidden
 * badge counts as empty.
 */
package com.lornelia.cloud.app.messagenew;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.home.fragment.HomeTabFragmentNew;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.test.platform.app.InstrumentationRegistry;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

/** The message centre, opened from the home feed's message button: the user's unread messages by kind. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /**
     * A view that is not VISIBLE reads as "", whatever text it still holds.
     */
    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void theCentreShowsUnreadMessagesByKindAndClearsTheBadge() {
        String phone = "13700000051";
        // Two activity messages and one notice: the badge should total 3, the centre 2 and 1.
        CloudState.INSTANCE.addMessage(phone, "activity", "Weekend event");
        CloudState.INSTANCE.addMessage(phone, "activity", "Summer sale");
        CloudState.INSTANCE.addMessage(phone, "notice", "Maintenance");
        HomePageActivityNew home = Screens.signIn(phone);
        View feed = null;
        // Keeps the view of the last added HomeTabFragmentNew; a fragment that is not added is
        // passed over.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            feed = fragment instanceof HomeTabFragmentNew && fragment.isAdded() ? fragment.getView() : feed;
        }
        // Home comes forward again: the count its first resume asked for may answer before the feed listens.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // Up to 15 passes until the badge becomes visible with text.
        for (int i = 0; i < 15 && text(feed, R.id.tv_msg_num).isEmpty(); i++) {
            Screens.idle();
        }
        assertEquals("3", text(feed, R.id.tv_msg_num));
        feed.findViewById(R.id.iv_message).performClick();
        // The message button starts the centre; its intent is waited for and started here.
        Activity centre = Screens.start(Screens.waitForStart());
        // Up to 10 passes until the badge is hidden again.
        for (int i = 0; i < 10 && !text(feed, R.id.tv_msg_num).isEmpty(); i++) {
            Screens.idle();
        }
        assertEquals("2", text(centre.getWindow().getDecorView(), R.id.tv_activity_count));
        assertEquals("1", text(centre.getWindow().getDecorView(), R.id.tv_notice_count));
        assertEquals("", text(feed, R.id.tv_msg_num));
    }
}
