/*
 * Two accounts exchange gifts, and the test checks the report screen reached from the gift wall.
 * The owner and the fan each sign in to learn their uids. The fan rewards the owner, and then the
 * owner rewards the fan. The report screen is brought up from the intent that the wall's
 * right-hand button started. Each tab is a fragment told apart by its "type" argument, and its
 * first row is read after a forced layout.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The gift records, opened from one's own gift wall: the gifts received with their senders, and on the other tab the ones sent. */
@RunWith(RobolectricTestRunner.class)
public class GiftReportActivityTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** The record list of the page of the given type (0 received, 1 sent). */
    private static RecyclerView records(GiftReportActivity screen, int type) {
        // Pages are found by their "type" argument rather than by their position among the
        // fragments. If no page has that type, the helper throws.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == type) {
                return fragment.getView().findViewById(R.id.rv_gift);
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    private static String firstRow(RecyclerView list) {
        // A measure and a layout over a 1080×1920 area make the layout manager create item views.
        // Without them, findViewByPosition can return null for row 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View item = list.getLayoutManager().findViewByPosition(0);
        // The row is read as the gift name and the user name joined by one space, which is the
        // form the assertions below compare against.
        return ((TextView) item.findViewById(R.id.tv_gift_name)).getText() + " "
                + ((TextView) item.findViewById(R.id.tv_user_name)).getText();
    }

    @Test
    public void recordsShowReceivedAndSentGifts() {
        VoiceTestSupport.init("records-owner");
        String owner = Utils.getServiceMethod(0).getUserInfo().blockingFirst().getTemp().getUid();
        VoiceTestSupport.signIn("records-fan");
        String fan = Utils.getServiceMethod(0).getUserInfo().blockingFirst().getTemp().getUid();
        // The fan's reward to the owner is the single record expected on the received tab.
        Utils.getServiceMethod(0).reward("2", owner, "2", "101", "", 0).blockingFirst();
        VoiceTestSupport.signIn("records-owner");
        // The owner's reward back to the fan is the record expected on the sent tab.
        Utils.getServiceMethod(0).reward("1", fan, "1", "101", "", 0).blockingFirst();

        GiftActivity wall = VoiceTestSupport.bringUp(GiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class)).get();
        // The wall's right-hand button starts the report screen. Its intent is taken from the
        // wall's shadow and used to bring that screen up.
        wall.findViewById(R.id.tv_right_click).performClick();
        GiftReportActivity screen = VoiceTestSupport.bringUp(GiftReportActivity.class,
                shadowOf(wall).getNextStartedActivity()).get();

        RecyclerView received = records(screen, 0);
        VoiceTestSupport.waitFor("the received gifts", () -> received.getAdapter().getItemCount() > 0);
        // Exactly one received record is expected, even though two rewards were made in total.
        assertEquals(1, received.getAdapter().getItemCount());
        assertEquals("Cake(20水晶) 赠送人：records-fan", firstRow(received));

        // The sent tab is selected before its page's list is looked up and read.
        screen.findViewById(R.id.tv_send).performClick();
        RecyclerView sent = records(screen, 1);
        VoiceTestSupport.waitFor("the sent gifts", () -> sent.getAdapter().getItemCount() > 0);
        assertEquals("Rose(1水晶) 接收人：records-fan", firstRow(sent));
    }
}
