package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.TestApp;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.util.adbanner.AdBannerDialog;
import com.lornelia.cloud.wiget.dialog.ServiceInfoAnnouncementDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The game detail, opened from the home screen after an SMS sign-in on the local server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceInfoActivityNewTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Signs the phone in and opens the game's detail from the home screen, once it shows the game. */
    public static Activity openDetail(String phone, String productCode) {
        ServiceInfoActivityNew.start(Screens.signIn(phone), productCode);
        Activity detail = Screens.start(TestApp.nextStartedActivity());
        for (int i = 0; i < 25 && !Screens.texts(detail.getWindow().getDecorView()).contains(" in the cloud"); i++) {
            Screens.idle();
        }
        for (int i = 0; i < 5; i++) {
            Screens.idle(); // its service info and connection state
        }
        return detail;
    }

    @Test
    public void theDetailShowsTheGameItsTagsAndAnnouncement() {
        Activity detail = openDetail("13600000001", "PRODUCT101");
        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("  Castle Siege\n  Strategy\n"));
        assertTrue(shown, shown.contains("  Castle Siege in the cloud\n"));
        detail.findViewById(R.id.tv_announcement).performClick();
        ServiceInfoAnnouncementDialog announcement = Screens.shown(ServiceInfoAnnouncementDialog.class);
        assertEquals("  Castle Siege\n  Castle Siege in the cloud\n  Got it\n", Screens.texts(announcement.getWindow().getDecorView()));
    }

    @Test
    public void aGameWithAPopUpAdShowsIt() {
        openDetail("13600000003", "PRODUCT100"); // Star Racer's service info carries its pop-up ad
        assertNotNull(Screens.shown(AdBannerDialog.class));
    }
}
