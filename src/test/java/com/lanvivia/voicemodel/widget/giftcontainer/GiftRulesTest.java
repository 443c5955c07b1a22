package com.lanvivia.voicemodel.widget.giftcontainer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The rules the room's gift panel rests on: the balance against count x price, and pack counts. */
@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** Enters room 102 and opens the gift panel from the room's gift button. */
    private static GiftContainerView openPanel() {
        VoiceActivity screen = VoiceTestSupport.enterRoom(102).get();
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.vwidget_gift),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        GiftContainerView panel = screen.findViewById(R.id.ll_gift_bg);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView gifts = panel.findViewById(R.id.rv_gift);
        VoiceTestSupport.waitFor("the gifts and the balance", () -> gifts.getAdapter().getItemCount() == 4
                && crystal(panel).equals("Crystals: 1000"));
        return panel;
    }

    private static String crystal(GiftContainerView panel) {
        return ((TextView) panel.findViewById(R.id.tv_crystal)).getText().toString();
    }

    /** Picks the row of the list, sets the count and presses send. */
    private static void send(GiftContainerView panel, int listId, int position, int count) {
        RecyclerView list = panel.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ((EditText) panel.findViewById(R.id.et_gift_num)).setText(String.valueOf(count));
        panel.findViewById(R.id.tv_send_gift).performClick();
    }

    /** How many of the gift the room's owner has received. */
    private static int ownerReceived(String gift) {
        for (GiftInfo2 info : Utils.getServiceMethod(0).getGiftWall("10002").blockingFirst().getTemp()) {
            if (info.getName().equals(gift)) {
                return info.getNum();
            }
        }
        return 0;
    }

    /** One room entry: the free gift costs nothing, crystal gifts cost count x price and a short balance is refused; a pack sends no more than it holds. */
    @Test
    public void balanceAndPackCounts() {
        VoiceTestSupport.init("gift-rules");
        int chest = Utils.getServiceMethod(0).upLoadChest("102").blockingFirst().getTemp().getId();
        Utils.getServiceMethod(0).openChest(chest).blockingFirst();
        GiftContainerView panel = openPanel();

        int freeStars = ownerReceived("Star");
        send(panel, R.id.rv_gift, 3, 1);
        VoiceTestSupport.waitFor("the free gift received", () -> ownerReceived("Star") == freeStars + 1);
        assertEquals("Crystals: 1000", crystal(panel));
        send(panel, R.id.rv_gift, 1, 5);
        VoiceTestSupport.waitFor("the new balance", () -> crystal(panel).equals("Crystals: 950"));
        int rockets = ownerReceived("Rocket");
        send(panel, R.id.rv_gift, 2, 10);
        VoiceTestSupport.waitFor("the refusal", () -> "not enough crystals".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Crystals: 950", crystal(panel));
        assertEquals(rockets, ownerReceived("Rocket"));

        panel.findViewById(R.id.tv_tab_pack).performClick();
        RecyclerView packs = panel.findViewById(R.id.rv_pack);
        VoiceTestSupport.waitFor("the pack", () -> packs.getAdapter().getItemCount() == 1);
        int stars = ownerReceived("Star");
        send(panel, R.id.rv_pack, 0, 2);
        String notSent = panel.getContext().getString(R.string.vgift_pack_not_sent);
        VoiceTestSupport.waitFor("the pack refusal", () -> notSent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, packs.getAdapter().getItemCount());
        assertEquals(stars, ownerReceived("Star"));
        send(panel, R.id.rv_pack, 0, 1);
        VoiceTestSupport.waitFor("the pack used up", () -> packs.getAdapter().getItemCount() == 0);
        assertEquals(stars + 1, ownerReceived("Star"));
        assertEquals("Crystals: 950", crystal(panel));
    }
}
