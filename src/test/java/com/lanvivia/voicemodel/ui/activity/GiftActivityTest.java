/*
 * Builds a gift history across two accounts, then opens the gift wall and reads the adapters
 * behind its two pager pages. The owner signs in first to learn their uid. A fan then signs in and
 * sends the owner a reward. The owner signs back in before the wall is opened, so the wall shows
 * the owner's own gifts.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.ui.adapter.Gift2Adapter;
import com.lanvivia.voicemodel.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The gift wall (opened from the wallet for oneself) shows the gifts received, with counts, and the ones still missing. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /**
     * Formats each adapter item as "name xcount", for example "Cake x3", so a whole page compares
     * as a single string.
     */
    private static List<String> names(Gift2Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            names.add(adapter.getData().get(i).getName() + " x" + adapter.getData().get(i).getNum());
        }
        return names;
    }

    @Test
    public void wallShowsReceivedAndMissingGifts() {
        VoiceTestSupport.init("wall-owner");
        String owner = Utils.getServiceMethod(0).getUserInfo().blockingFirst().getTemp().getUid();
        VoiceTestSupport.signIn("wall-fan");
        // This is the only reward in the test. The owned page below expects it as Cake x3.
        Utils.getServiceMethod(0).reward("2", owner, "3", "101", "", 0).blockingFirst();
        // Signing back in as the owner makes the wall belong to the viewer, which is why
        // tv_right_click is expected to be visible.
        VoiceTestSupport.signIn("wall-owner");

        GiftActivity screen = VoiceTestSupport.bringUp(GiftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class)).get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Pager child 0 is taken to be the owned page and child 1 the missing one.
        Gift2Adapter owned = (Gift2Adapter) ((RecyclerView) pager.getChildAt(0)).getAdapter();
        VoiceTestSupport.waitFor("the owned gifts", () -> !owned.getData().isEmpty());
        assertEquals("[Cake x3]", names(owned).toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_right_click).getVisibility());

        // The missing-gifts tab is clicked before the adapter of the second page is read.
        screen.findViewById(R.id.tv_tab_title_un_owned).performClick();
        Gift2Adapter unOwned = (Gift2Adapter) ((RecyclerView) pager.getChildAt(1)).getAdapter();
        VoiceTestSupport.waitFor("the missing gifts", () -> !unOwned.getData().isEmpty());
        // Gifts not received are listed with a count of 0.
        assertEquals("[Rose x0, Rocket x0, Star x0]", names(unOwned).toString());
    }
}
