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

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The gift panel as a room member uses it: opened from the room, a gift picked and sent; what the owner received. */
final class GiftPanelSupport {

    private GiftPanelSupport() {
    }

    /** Enters room 102 and opens the gift panel from the room's gift button. */
    static GiftContainerView openPanel() {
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

    static String crystal(GiftContainerView panel) {
        return ((TextView) panel.findViewById(R.id.tv_crystal)).getText().toString();
    }

    /** Picks the row of the list, sets the count and presses send. */
    static void send(GiftContainerView panel, int listId, int position, int count) {
        RecyclerView list = panel.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ((EditText) panel.findViewById(R.id.et_gift_num)).setText(String.valueOf(count));
        panel.findViewById(R.id.tv_send_gift).performClick();
    }

    /** How many of the gift the room's owner has received. */
    static int ownerReceived(String gift) {
        for (GiftInfo2 info : Utils.getServiceMethod(0).getGiftWall("10002").blockingFirst().getTemp()) {
            if (info.getName().equals(gift)) {
                return info.getNum();
            }
        }
        return 0;
    }
}
