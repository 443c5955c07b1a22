/*
 * Checks that switching the cloud PC from the game's detail makes the local server give the user a
 * different PC. The test seeds a held PC in CloudState and opens the detail. It snapshots the held
 * connection before the click. It compares the connection again only after the success toast
 * shows, because the server work finishes asynchronously on the main looper.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Switching the cloud PC from the game's detail while the user plays in the time slot: the server gives the user another PC. */
@RunWith(RobolectricTestRunner.class)
public class ReplacePcTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /**
     * Each call sends a fresh server query and blocks on its first result, so it returns the
     * server's state at that moment.
     */
    private static ServerConnectionRes held() {
        return ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get();
    }

    @Test
    public void switchingThePcGivesTheUserAnother() {
        // The held PC carries time_slot_in set to 1, which is the case where the logout button is
        // expected to read as switching rather than releasing.
        CloudState.INSTANCE.connect("13600000101", "PRODUCT101").addProperty("time_slot_in", 1); // a PC held in the time slot
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000101", "PRODUCT101");
        TextView switchPc = detail.findViewById(R.id.serviceInfoAct_logout);
        assertEquals(detail.getString(R.string.changeServer), switchPc.getText().toString());
        ServerConnectionRes before = held();
        switchPc.performClick();
        HintDialog asked = Screens.shown(HintDialog.class); // the server's warning first
        assertEquals("Switch to another cloud PC? What runs on this one is closed.", ((TextView) asked.findViewById(R.id.tv_hint_content)).getText().toString());
        asked.findViewById(R.id.btn_hint_right).performClick();
        // Polls up to ten idles for the toast. If it never shows, the assertion below fails with
        // the last toast's text.
        for (int i = 0; i < 10 && !"You now use another cloud PC".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Screens.idle();
        }
        assertEquals("You now use another cloud PC", ShadowToast.getTextOfLatestToast());
        // Both the PC id and the session key must change, so a server that only renewed the
        // session on the same PC fails here.
        assertNotEquals(before.getC_id(), held().getC_id());
        assertNotEquals(before.getServer_info().getSession_key(), held().getServer_info().getSession_key());
    }
}
