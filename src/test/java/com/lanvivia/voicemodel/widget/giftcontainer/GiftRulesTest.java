/*
 * Checks the gift panel's charging rules in one room session. A free gift leaves the balance
 * alone, and a crystal gift costs count times price. A send the balance cannot cover is refused
 * with a toast, and a pack item cannot send more than it holds. Each step reads the owner's count
 * from the server before sending and compares it afterwards.
 */
package com.lanvivia.voicemodel.widget.giftcontainer;

import android.support.v7.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static com.lanvivia.voicemodel.widget.giftcontainer.GiftPanelSupport.crystal;
import static com.lanvivia.voicemodel.widget.giftcontainer.GiftPanelSupport.openPanel;
import static com.lanvivia.voicemodel.widget.giftcontainer.GiftPanelSupport.ownerReceived;
import static com.lanvivia.voicemodel.widget.giftcontainer.GiftPanelSupport.send;

/** The rules the room's gift panel rests on: the balance against count x price, and pack counts. */
@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** One room entry: the free gift costs nothing, crystal gifts cost count x price and a short balance is refused; a pack sends no more than it holds. */
    @Test
    public void balanceAndPackCounts() {
        VoiceTestSupport.init("gift-rules");
        // The chest is uploaded and opened on the server before the panel opens, and the pack tab
        // is later expected to hold exactly one item.
        int chest = Utils.getServiceMethod(0).upLoadChest("102").blockingFirst().getTemp().getId();
        Utils.getServiceMethod(0).openChest(chest).blockingFirst();
        GiftContainerView panel = openPanel();

        int freeStars = ownerReceived("Star");
        // Row 3 with a count of 1 is the free gift: the owner gets one more Star and the balance
        // stays at 1000.
        send(panel, R.id.rv_gift, 3, 1);
        VoiceTestSupport.waitFor("the free gift received", () -> ownerReceived("Star") == freeStars + 1);
        assertEquals("Crystals: 1000", crystal(panel));
        // Five of row 1 take the balance from 1000 to 950, so that row costs 10 each.
        send(panel, R.id.rv_gift, 1, 5);
        VoiceTestSupport.waitFor("the new balance", () -> crystal(panel).equals("Crystals: 950"));
        int rockets = ownerReceived("Rocket");
        // Ten of row 2, at the 100 apiece the other test shows, cost 1000, which is more than the
        // 950 left, so nothing is charged or received.
        send(panel, R.id.rv_gift, 2, 10);
        VoiceTestSupport.waitFor("the refusal", () -> "not enough crystals".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Crystals: 950", crystal(panel));
        assertEquals(rockets, ownerReceived("Rocket"));

        panel.findViewById(R.id.tv_tab_pack).performClick();
        RecyclerView packs = panel.findViewById(R.id.rv_pack);
        VoiceTestSupport.waitFor("the pack", () -> packs.getAdapter().getItemCount() == 1);
        int stars = ownerReceived("Star");
        // Two from a pack that holds one are refused: the item stays and no Star is received.
        send(panel, R.id.rv_pack, 0, 2);
        String notSent = panel.getContext().getString(R.string.vgift_pack_not_sent);
        VoiceTestSupport.waitFor("the pack refusal", () -> notSent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, packs.getAdapter().getItemCount());
        assertEquals(stars, ownerReceived("Star"));
        // Sending one uses the item up. The owner gets one Star and the balance stays at 950,
        // since the pack takes no crystals.
        send(panel, R.id.rv_pack, 0, 1);
        VoiceTestSupport.waitFor("the pack used up", () -> packs.getAdapter().getItemCount() == 0);
        assertEquals(stars + 1, ownerReceived("Star"));
        assertEquals("Crystals: 950", crystal(panel));
    }
}
