/*
 * Checks under Robolectric that a crystal gift sent from the room's gift panel lowers the balance
 * shown, starts the gift's effect animation and raises what the room's owner received.
 * GiftPanelSupport opens the panel, sends the gift and reads the owner's count from the server,
 * and the test compares the values before and after the send.
 */
package com.lanvivia.voicemodel.widget.giftcontainer;

import android.view.View;
import android.view.ViewGroup;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.widget.GiftEffectView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static com.lanvivia.voicemodel.widget.giftcontainer.GiftPanelSupport.crystal;
import static com.lanvivia.voicemodel.widget.giftcontainer.GiftPanelSupport.openPanel;
import static com.lanvivia.voicemodel.widget.giftcontainer.GiftPanelSupport.ownerReceived;
import static com.lanvivia.voicemodel.widget.giftcontainer.GiftPanelSupport.send;

/** The room's gift panel, opened with the room's gift button: gifts and packs sent to the owner, the balance, the effect. */
@RunWith(RobolectricTestRunner.class)
public class GiftContainerViewTest {

    /**
     * JUnit runs this after each test, including a failing one.
     */
    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /**
     * Searches the view tree depth first and returns the first GiftEffectView it finds, or null
     * when the tree holds none. The search runs again on every poll, since the effect view may
     * appear only after the send.
     */
    private static GiftEffectView effectView(View view) {
        if (view instanceof GiftEffectView) {
            return (GiftEffectView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GiftEffectView found = effectView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sentGiftReachesOwnerAndPlaysItsEffect() {
        VoiceTestSupport.init("gift-sender");
        GiftContainerView panel = openPanel();
        // The count is read before sending, so the last check tests a difference and does not
        // depend on gifts sent earlier.
        int rockets = ownerReceived("Rocket");
        send(panel, R.id.rv_gift, 2, 2);

        // openPanel waits for a balance of 1000, and two of row 2 leave 800, so that row costs 100
        // each.
        VoiceTestSupport.waitFor("the new balance", () -> crystal(panel).equals("Crystals: 800"));
        View root = panel.getRootView();
        VoiceTestSupport.waitFor("the rocket's effect", () -> effectView(root) != null && effectView(root).isAnimating());
        assertEquals(rockets + 2, ownerReceived("Rocket"));
    }
}
