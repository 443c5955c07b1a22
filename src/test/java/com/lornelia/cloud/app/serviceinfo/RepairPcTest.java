package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Repairing the cloud PC from the game's detail (its reset button, while the user holds a PC): the server renews the PC's session. */
@RunWith(RobolectricTestRunner.class)
public class RepairPcTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    private static String sessionKey() {
        return ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get().getServer_info().getSession_key();
    }

    @Test
    public void repairingThePcGivesItANewSession() {
        CloudState.INSTANCE.connect("13600000061", "PRODUCT101"); // the user holds a cloud PC for the game
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000061", "PRODUCT101");
        String before = sessionKey();
        detail.findViewById(com.thyy.az.R.id.serviceInfoAct_reset).performClick();
        HintDialog finished = Screens.shown(HintDialog.class);
        assertEquals(detail.getString(R.string.tip_fix_service_finish), ((TextView) finished.findViewById(R.id.tv_hint_content)).getText().toString());
        assertNotEquals(before, sessionKey());
    }
}
