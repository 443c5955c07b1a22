/*
 * Exercises the room menu, leaving a room and the floating room window. tap and menu are shared
 * with other tests. tap clicks a room control found by content description, and menu reads the
 * latest dialog's grid and clicks the entry with matching text. Both idle the main looper
 * afterwards. online asks the server whether a uid is among room 101's users. One test leaves
 * through the menu, and the other backs out into the floating window and taps it to return.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FloatWindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room menu, leaving the room and the floating room, from the room screen. */
@RunWith(RobolectricTestRunner.class)
public class FunDialogTest {

    @After
    public void tearDown() {
        // The floating window is dismissed first, so one left by a failed test does not carry into
        // the next.
        FloatWindowManager.dismiss();
        VoiceTestSupport.closeAll();
    }

    /** Taps the room's control with the content description. */
    public static void tap(VoiceActivity room, int description) {
        ArrayList<View> found = new ArrayList<>();
        // Only the first match is clicked, so the description must be unique in the window.
        room.getWindow().getDecorView().findViewsWithText(found, room.getString(description),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the menu's entries, and taps the one with the text given (when not null). */
    public static List<String> menu(String tap) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The grid is reached from one item: the grandparent of a fun_ll_item is taken as the
        // RecyclerView. Only laid-out children are read, so entries not laid out are missing from
        // the list.
        RecyclerView grid = (RecyclerView) dialog.getWindow().getDecorView().findViewById(R.id.fun_ll_item).getParent().getParent();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i).findViewById(R.id.fun_ll_item);
            String text = ((TextView) item.findViewById(R.id.fun_tv_type)).getText().toString();
            texts.add(text);
            // Every entry whose text matches is clicked; with tap null nothing matches, because
            // equals(null) is false.
            if (text.equals(tap)) {
                item.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    static boolean online(String uid) {
        for (UserBean user : Utils.getServiceMethod(0).getVoiceRoomUsers(101, 20).blockingFirst().getTemp().getList()) {
            if (uid.equals(user.getUid())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void leavesTheRoomFromTheMenu() {
        VoiceTestSupport.init("menu-guest");
        VoiceActivity room = VoiceTestSupport.enterRoom(101).get();
        VoiceTestSupport.waitFor("joined", () -> online(App.getUid()));

        tap(room, R.string.vwidget_menu);
        List<String> entries = menu(room.getString(R.string.exit_the_room));

        // Signed in as a guest, the menu must not offer room management.
        assertFalse(entries.contains(room.getString(R.string.room_management)));
        VoiceTestSupport.waitFor("the room left", room::isFinishing);
        // The server must no longer list the user in the room, and ImKit's room id must drop to 0.
        assertFalse(online(App.getUid()));
        assertEquals(0, ImKit.getInstance().getRoomId());
    }

    @Test
    public void backLeavesTheRoomFloatingAndItsWindowLeadsBack() {
        VoiceTestSupport.init("float-guest");
        // Overlay drawing is allowed so that the floating window can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        VoiceActivity room = VoiceTestSupport.enterRoom(101).get();

        // Backing out keeps the room held: ImKit still reports 101 while the window floats.
        room.onBackPressed();

        assertTrue(FloatWindowManager.isFloatShowing());
        assertEquals(101, ImKit.getInstance().getRoomId());
        WindowManager wm = (WindowManager) App.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The list of added views is read before idling; its last entry is taken as the floating
        // window and clicked after two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        windows.get(windows.size() - 1).performClick();

        Intent back = VoiceTestSupport.nextStarted(VoiceActivity.class);
        assertEquals(101, back.getIntExtra("room_id", 0));
        // Returning to the room through the window also removes the window.
        assertFalse(FloatWindowManager.isFloatShowing());
    }
}
