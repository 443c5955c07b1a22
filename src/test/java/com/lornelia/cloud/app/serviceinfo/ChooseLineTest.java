/*
 * Checks the line speed test offered in the test-server dialog before the first connect: it shows
 * the measured line, and the server then reports a line saved for the user. After connecting and
 * declining the hint, a second start shows the hint dialog again and never the test-server dialog.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Choosing a line: the speed test that ConnectionHelper offers before the first connect measures the server's lines. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLineTest {

    /**
     * Runs once before the class's test, so the property and the local server are set before the
     * detail opens.
     */
    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void theSpeedTestSendsTheLineAndTheNextConnectSkipsIt() {
        // Uses PRODUCT102 and its own phone, so no earlier line choice for this user applies.
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000062", "PRODUCT102");
        Screens.tap(detail, R.string.service_start_cloud);
        TestServerDialog test = Screens.shown(TestServerDialog.class);
        test.findViewById(R.id.test_server_dialog_test).performClick();
        TextView result = test.findViewById(R.id.test_server_dialog_result);
        // Up to 25 passes until the result text becomes visible.
        for (int i = 0; i < 25 && result.getVisibility() != View.VISIBLE; i++) {
            Screens.idle();
        }
        // The result must be test_server_result formatted with the line name the local server
        // offers, "Local line".
        assertEquals(detail.getString(R.string.test_server_result, "Local line"), result.getText().toString());
        // After the speed test, serverInit for PRODUCT102 reports user_idc_exist as 1, the
        // server's record that a line was sent.
        assertEquals(1, ApiManager.getBcApi().serverInit("PRODUCT102", "").blockingFirst().get().getUser_idc_exist());

        test.findViewById(R.id.test_server_dialog_connect).performClick();
        Screens.shown(HintDialog.class).findViewById(R.id.btn_hint_left).performClick(); // not now
        Screens.tap(detail, R.string.service_start_cloud);
        Screens.shown(HintDialog.class);
        // Every shown dialog is checked, so a test-server dialog still showing would fail here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof TestServerDialog && dialog.isShowing());
        }
    }
}
