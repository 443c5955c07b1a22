/*
 * Covers the room admin dialog. fanThenOwner signs in as a fan, follows the owner and records the
 * fan's uid, then signs out and back in as the owner. serverManagers reads a room's admin uids
 * from the server. Each test then opens ManagerDialog in the owner's room. It checks the admin
 * list, the fan list used to pick new admins, and the server after an admin is added or removed.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.MapUtils;
import com.lanvivia.voicemodel.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's admins: the owner opens the admin list, adds a fan as an admin and removes one. */
@RunWith(RobolectricTestRunner.class)
public class ManagerDialogTest {

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** Signs in as a fan of the room owner, then as the owner; returns the fan's uid. */
    static String fanThenOwner(String fanName, String owner) {
        VoiceTestSupport.init(fanName);
        // Following the owner is what places the fan among the owner's fans, whom the dialog
        // offers as admins.
        Utils.getServiceMethod(0).attention(owner).blockingFirst();
        String fanUid = Utils.getServiceMethod(0).getUserInfo().blockingFirst().getTemp().getUid();
        // After signing out and back in, every service call in the test runs as the owner.
        App.exit();
        VoiceTestSupport.signIn(owner);
        return fanUid;
    }

    static List<String> serverManagers(int roomId) {
        List<String> uids = new ArrayList<>();
        for (VoiceManagerModel m : Utils.getServiceMethod(0).getRoomManagers(roomId).blockingFirst().getTemp()) {
            // The server's user ids are turned into strings so they compare with uids from
            // getUserInfo.
            uids.add(String.valueOf(m.getUser_id()));
        }
        return uids;
    }

    @Test
    public void ownerAddsAFanAsAdmin() {
        String fanUid = fanThenOwner("fan-of-lin", "10001");
        VoiceActivity room = VoiceTestSupport.enterRoom(101).get();
        // The owner already counts as admin, which gives the one-row starting list checked below.
        VoiceTestSupport.waitFor("the owner listed as admin", () -> room.isManager("10001"));

        ManagerDialog dialog = new ManagerDialog(room);
        dialog.show();
        RecyclerView managers = dialog.findViewById(R.id.rc_manager);
        RecyclerView fans = dialog.findViewById(R.id.rc_fans);
        TextView right = dialog.findViewById(R.id.tv_right_click);
        VoiceTestSupport.waitFor("the owner's row", () -> managers.getAdapter().getItemCount() == 1);
        // The dialog loads the fans as it opens; adding refreshes them, so the first load lands first.
        VoiceTestSupport.waitFor("the fans loaded", () -> fans.getAdapter().getItemCount() == 1);

        // After the first press the fan's row must be laid out to click; the second press, made
        // once the fan is selected, sends the add request.
        right.performClick();
        VoiceTestSupport.waitFor("the fan's row", () -> fans.getAdapter().getItemCount() == 1
                && fans.findViewHolderForAdapterPosition(0) != null);
        fans.findViewHolderForAdapterPosition(0).itemView.performClick();
        right.performClick();

        // Waits for both the room's admin state and the dialog's admin list to be visible again
        // after the add.
        VoiceTestSupport.waitFor("the fan made admin", () -> room.isManager(fanUid)
                && managers.getVisibility() == View.VISIBLE);
        assertTrue(serverManagers(101).contains(fanUid));
        // Two rows: the owner and the new admin.
        assertEquals(2, managers.getAdapter().getItemCount());
    }

    @Test
    public void theOwnerRemovesAnAdminButNotThemself() {
        String adminUid = fanThenOwner("admin-of-qi", "10003");
        // The admin is added through the service as the owner, so the room starts with two admins
        // without going through the dialog.
        Utils.getServiceMethod(0).addManager(MapUtils.instance().putObj("user_id", Long.parseLong(adminUid)).build()).blockingFirst();
        VoiceActivity room = VoiceTestSupport.enterRoom(103).get();
        VoiceTestSupport.waitFor("the admin listed", () -> room.isManager(adminUid));

        ManagerDialog dialog = new ManagerDialog(room);
        dialog.show();
        RecyclerView managers = dialog.findViewById(R.id.rc_manager);
        VoiceTestSupport.waitFor("two rows", () -> managers.getAdapter().getItemCount() == 2
                && managers.findViewHolderForAdapterPosition(1) != null);
        // The owner's row at position 0 hides its action icon, so the owner cannot remove
        // themself.
        assertEquals(View.GONE, managers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_fun).getVisibility());
        managers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_fun).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm button is matched by the delete string's text.
        ask.getWindow().getDecorView().findViewsWithText(confirm, room.getString(R.string.vwidget_delete), View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();

        VoiceTestSupport.waitFor("the admin removed", () -> !room.isManager(adminUid));
        assertFalse(serverManagers(103).contains(adminUid));
        // Only the owner's row remains.
        assertEquals(1, managers.getAdapter().getItemCount());
    }

    /** A fan outside the owner's fan group shows no fan-group badge in the list to add admins from. */
    @Test
    public void aFanOutsideTheFanGroupShowsNoBadge() {
        // This fan only follows the owner and is not added to any fan group.
        fanThenOwner("fan-of-qi", "10003");
        VoiceActivity room = VoiceTestSupport.enterRoom(103).get();
        VoiceTestSupport.waitFor("the owner listed as admin", () -> room.isManager("10003"));

        ManagerDialog dialog = new ManagerDialog(room);
        dialog.show();
        RecyclerView fans = dialog.findViewById(R.id.rc_fans);
        VoiceTestSupport.waitFor("the fans loaded", () -> fans.getAdapter().getItemCount() > 0);
        dialog.findViewById(R.id.tv_right_click).performClick();
        VoiceTestSupport.waitFor("the fan's row", () -> fans.findViewHolderForAdapterPosition(0) != null);
        // rl_level is the badge area of the fan's row; it must stay hidden for this fan.
        assertEquals(View.GONE, fans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_level).getVisibility());
    }
}
