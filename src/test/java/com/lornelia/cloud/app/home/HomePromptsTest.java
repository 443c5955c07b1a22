package com.lornelia.cloud.app.home;

import android.app.Dialog;
import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.wiget.dialog.RealNameAuthDialog;
import com.lornelia.cloud.wiget.dialog.YouthModeDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen's youth-mode and real-name prompts, as the account's state on the server asks. */
@RunWith(RobolectricTestRunner.class)
public class HomePromptsTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Signs the phone in; returns the youth-mode or real-name prompt it shows (null when none shows within a few seconds). */
    private static Dialog prompt(String phone) {
        int before = ShadowDialog.getShownDialogs().size();
        Screens.signIn(phone);
        for (int i = 0; i < 10; i++) {
            Screens.idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog dialog : shown.subList(before, shown.size())) {
                if (dialog instanceof YouthModeDialog || dialog instanceof RealNameAuthDialog) {
                    return dialog;
                }
            }
        }
        return null;
    }

    @Test
    public void youthAndRealNamePromptsFollowTheAccountsState() {
        CloudState.INSTANCE.addAccount("13700000061", "pw").addProperty("is_real_name", 1);
        assertNull(prompt("13700000061"));
        CloudState.INSTANCE.addAccount("13700000062", "pw").addProperty("identity_auth_btn", 1);
        Dialog youth = prompt("13700000062");
        assertTrue(youth instanceof YouthModeDialog);
        youth.dismiss();
        // The youth prompt shows once a day: the next unverified account is asked for its real name, which it must give.
        CloudState.INSTANCE.addAccount("13700000063", "pw").addProperty("identity_auth_btn", 1);
        Dialog realName = prompt("13700000063");
        assertTrue(realName instanceof RealNameAuthDialog);
        assertEquals(View.GONE, realName.findViewById(R.id.btn_left).getVisibility()); // no "later"
        realName.findViewById(R.id.btn_right).performClick();
        assertEquals(AppConstants.identityCardUrl, Screens.waitForStart().getStringExtra(WebViewActivity.URL_EXTRA));
    }
}
