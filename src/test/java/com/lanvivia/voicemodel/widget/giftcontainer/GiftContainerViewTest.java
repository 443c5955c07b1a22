package com.lanvivia.voicemodel.widget.giftcontainer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.GiftEffectView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The room's gift panel, opened with the room's gift button: gifts and packs sent to the owner, the balance, the effect. */
@RunWith(RobolectricTestRunner.class)
public class GiftContainerViewTest {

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
        int rockets = ownerReceived("Rocket");
        send(panel, R.id.rv_gift, 2, 2);

        VoiceTestSupport.waitFor("the new balance", () -> crystal(panel).equals("Crystals: 800"));
        View root = panel.getRootView();
        VoiceTestSupport.waitFor("the rocket's effect", () -> effectView(root) != null && effectView(root).isAnimating());
        assertEquals(rockets + 2, ownerReceived("Rocket"));
    }
}
