/*
 * Walks the app's launch path twice under Robolectric with a local server. The first launch shows
 * the privacy dialog, the guide pager and, from its last page, the quick login screen, where a
 * code sign-in leads home. The second launch with the same intent shows the splash without the
 * guide or a new dialog and then starts the home screen.
 */
package com.lornelia.cloud.app.appstarter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.wiget.dialog.PrivacyDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.AccountApi;
import localserver.LocalServer;

import static com.lornelia.cloud.Screens.tap;
import static com.lornelia.cloud.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStarterActivityTest {

    @BeforeClass
    public static void server() {
        // Set once before the server starts, so code that reads this property sees the Android
        // runtime's VM name.
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** First run: the terms, the guide, then sign-in (no token yet); once signed in, the next run shows the splash and goes home. */
    @Test
    public void startRoutesByTheStoredToken() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent starts whatever activity the manifest marks as launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Screens.start(launcher);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        tap(start, R.string.wiget_agree);
        // Agreeing has to be recorded, since the second launch depends on it.
        assertTrue(App.hasAgreedPrivacy());
        ViewPager guide = start.findViewById(R.id.view_pager_first_start);
        // Jumps straight to the last guide page, without animation, where the enter button is.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        // tap returns the intent it caused to be started, which is checked without starting it.
        Intent signIn = tap(start, R.string.enter_app);
        assertEquals(QuickLoginActivity.class.getName(), signIn.getComponent().getClassName());

        Activity login = Screens.start(signIn);
        tap(login, R.string.wiget_login_code);
        type(login, R.id.et_phone, "13800000001");
        tap(login, R.string.get_code);
        // The local server tells the test which code it issued for this number.
        type(login, R.id.et_code, AccountApi.codeFor("13800000001"));
        assertEquals(HomePageActivityNew.class.getName(), tap(login, R.string.confirm_code).getComponent().getClassName());

        Activity splash = Screens.start(launcher);
        // With a stored token the guide pager is not in the layout, while the splash's tv_starter
        // is.
        assertNull(splash.findViewById(R.id.view_pager_first_start));
        assertNotNull(splash.findViewById(R.id.tv_starter));
        // The latest dialog is still the one from the first launch, so no new privacy dialog was
        // shown.
        assertEquals(privacy, ShadowDialog.getLatestDialog());
        Intent next = Screens.waitForStart();
        assertEquals(HomePageActivityNew.class.getName(), next.getComponent().getClassName());
    }
}
