package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.serviceinfo.scorsystem.ServiceStatementDialog;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.CloudState;
import localserver.LocalServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Releasing the cloud PC from the game's detail, where the program offers it while the user holds one, or declining the PC it offers at the start. */
@RunWith(RobolectricTestRunner.class)
public class ReleasePcTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void releasingThePcLeavesTheUserNone() {
        CloudState.INSTANCE.connect("13600000041", "PRODUCT101"); // the user holds a cloud PC for the game
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000041", "PRODUCT101");
        detail.findViewById(R.id.serviceInfoAct_logout).performClick();
        HintDialog exitMessage = Screens.shown(HintDialog.class); // the server's message, and the choice
        assertEquals(detail.getString(R.string.release_computer), ((TextView) exitMessage.findViewById(R.id.btn_hint_right)).getText());
        exitMessage.findViewById(R.id.btn_hint_right).performClick();
        for (int i = 0; i < 10 && ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get().getOp_type() == 1; i++) {
            Screens.idle();
        }
        assertEquals(2, ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get().getOp_type());
        assertNotNull(Screens.shown(ServiceStatementDialog.class)); // the release's statement
    }

    @Test
    public void cancellingThePcOfferedAtTheStartFreesIt() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10)); // past the click guard's last tap, kept from the test before (whose clock ran on)
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000042", "PRODUCT101");
        Screens.tap(detail, R.string.service_start_cloud);
        Screens.shown(TestServerDialog.class).findViewById(R.id.test_server_dialog_connect).performClick();
        Screens.shown(HintDialog.class).findViewById(R.id.btn_hint_left).performClick(); // the server offers a PC: cancel
        for (int i = 0; i < 10 && ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get().getOp_type() == 1; i++) {
            Screens.idle();
        }
        assertEquals(2, ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get().getOp_type());
    }
}
