/*
 * Checks settings for a signed-in user, each time started by the settings helper from a fresh
 * sign-in. The first test opens about-us and permissions, then logs out. It checks that the server
 * drops the token and the screen finishes, and that a new launch through the consent and guide
 * pages ends at quick sign-in. The second test stores the root flag as on before settings opens.
 * It checks that one tap turns both the box and the stored flag off.
 */
package com.lornelia.cloud.app.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.about.AboutUsActivity;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.util.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.CloudState;
import localserver.LocalServer;

import java.time.Duration;

import static com.lornelia.cloud.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings of a signed-in user: the about and permission screens open from it; logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Signs the phone in and opens settings as the mine tab does. */
    private static Activity settings(String phone) {
        Activity home = Screens.signIn(phone);
        // Settings is started from the home screen, and waitForStart returns that queued intent
        // for Screens.start to build.
        home.startActivity(new Intent(home, SettingActivity.class));
        return Screens.start(Screens.waitForStart());
    }

    @Test
    public void aboutUsAndThePermissionsOpenAndLoggingOutEndsTheSessionAndTheNextStartGoesToSignIn() {
        Activity settings = settings("13700001301");
        Screens.pause();
        settings.findViewById(R.id.siv_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), Screens.waitForStart().getComponent().getClassName());
        Screens.pause();
        settings.findViewById(R.id.siv_permission_manage).performClick();
        Activity permissions = Screens.start(Screens.waitForStart());
        // The phone-state row is compared with a literal text, while the microphone row is
        // compared with the app's denied string resource.
        assertEquals("Allowed", ((TextView) permissions.findViewById(R.id.privilege_id_phone_state)).getText().toString());
        assertEquals(permissions.getString(R.string.privilege_denied),
                ((TextView) permissions.findViewById(R.id.privilege_id_microphone_state)).getText().toString());
        // The token is read before logout so the server's record of it can be checked both while
        // signed in and after.
        String token = SharedPrefs.getValue("UserToken", "");
        assertEquals("13700001301", CloudState.INSTANCE.user(token));
        Screens.pause();
        // tap returns the intent the logout started, which must open quick sign-in.
        assertEquals(QuickLoginActivity.class.getName(), tap(settings, R.string.logout).getComponent().getClassName());
        assertNull(CloudState.INSTANCE.user(token));
        assertTrue(settings.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent starts the app as the launcher would, beginning with
        // the consent screen.
        Activity start = Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        tap(start, R.string.wiget_agree);
        ViewPager guide = start.findViewById(R.id.view_pager_first_start);
        // Jumps the guide pager without animation to its last page, count minus one, where the
        // enter button is.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        assertEquals(QuickLoginActivity.class.getName(), tap(start, R.string.enter_app).getComponent().getClassName());
    }

    @Test
    public void rootStoredAsOnIsTurnedOffByOneTap() {
        // Stored before settings is created, so the box shows it on first display.
        SPController.getInstance().setBooleanValue("key_whether_the_device_is_root", true);
        Activity settings = settings("13700001302");
        CheckBox root = settings.findViewById(R.id.settingAct_root_switch_checkBox);
        assertTrue(root.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10)); // past the click guard's last tap, kept from the test before (whose clock ran on)
        root.performClick();
        assertFalse(root.isChecked());
        // The read defaults to true, so a false result can only come from the stored value.
        assertFalse(SPController.getInstance().getBooleanValue("key_whether_the_device_is_root", true));
    }
}
