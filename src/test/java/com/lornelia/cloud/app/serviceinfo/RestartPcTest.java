/*
 * Checks the restart path after a repair. The user repairs the held PC, accepts it, reopens the
 * game's detail, says the problem is not solved, and confirms a restart. The repaired session key
 * is read before the detail reopens. This lets the final assertions show that the restart gave a
 * new session and left the server's op status at 3.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.TestApp;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** A repair that didn't solve the problem: back on the game's detail the user says so and restarts the cloud PC on the server. */
@RunWith(RobolectricTestRunner.class)
public class RestartPcTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /**
     * Fetches the held PC's server info for PRODUCT101 with a fresh query on each call, so
     * readings before and after the restart differ when the server changes them.
     */
    private static ServerConnectionRes.ServerInfo pc() {
        return ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get().getServer_info();
    }

    @Test
    public void anUnsolvedRepairRestartsThePc() {
        CloudState.INSTANCE.connect("13600000081", "PRODUCT101"); // the user holds a cloud PC for the game
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000081", "PRODUCT101");
        detail.findViewById(com.thyy.az.R.id.serviceInfoAct_reset).performClick();
        // The key is read only after the repair dialog is accepted, so it is the session the
        // repair produced.
        Screens.shown(HintDialog.class).findViewById(R.id.btn_hint_right).performClick(); // repaired: "use" it
        String repaired = pc().getSession_key();

        // Back on the game's detail: "Is the problem solved?" -> repair failed -> confirm the restart.
        ServiceInfoActivityNew.start(detail, "PRODUCT101");
        // Started intents are taken in order, and any started before the detail's own are skipped
        // until the one naming ServiceInfoActivityNew comes up.
        Intent intent = TestApp.nextStartedActivity();
        while (!ServiceInfoActivityNew.class.getName().equals(intent.getComponent().getClassName())) {
            intent = TestApp.nextStartedActivity();
        }
        Activity again = Screens.start(intent);
        HintDialog asked = Screens.shown(HintDialog.class);
        assertEquals(again.getString(R.string.prompt_to_ask_if_the_problem_is_solved), ((TextView) asked.findViewById(R.id.tv_hint_content)).getText().toString());
        asked.findViewById(R.id.btn_hint_right).performClick();
        // The restart confirmation is taken as the most recently shown dialog and cast to
        // HintDialog.
        HintDialog confirm = (HintDialog) ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.dl_tip_reset_could_pc), ((TextView) confirm.findViewById(R.id.tv_hint_content)).getText().toString());
        confirm.findViewById(R.id.btn_hint_right).performClick();
        TextView connect = again.findViewById(com.thyy.az.R.id.serviceInfoAct_connect);
        // Waits up to 25 idles for the connect button to show the restarting text. contentEquals
        // compares the resource string with the CharSequence the button holds.
        for (int i = 0; i < 25 && !again.getString(R.string.restarting).contentEquals(connect.getText()); i++) {
            Screens.idle();
        }
        assertEquals(again.getString(R.string.restarting), connect.getText().toString());
        assertEquals("The cloud PC is restarting", ShadowToast.getTextOfLatestToast());
        assertNotEquals(repaired, pc().getSession_key());
        assertEquals(Integer.valueOf(3), pc().getOp_status());
    }
}
