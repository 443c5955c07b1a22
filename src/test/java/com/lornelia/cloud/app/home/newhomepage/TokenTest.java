/*
 * Checks the signed-in user's token against the local server: a later launch that reaches home
 * must swap it for a new token the server maps to the same phone and forgets the old one, and a
 * password reset made through the APIs must bring up home's sign-out prompt that leads to the
 * sign-in screen. launch follows each started intent from the launcher until home; signIn uses
 * launch and then drives the consent, guide and SMS code steps. Each test uses its own phone
 * number.
 */
package com.lornelia.cloud.app.home.newhomepage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.changepwd.ChangePwdApi;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.callback.CodeMessageCallback;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.net.sms.SmsApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.AccountApi;
import localserver.CloudState;
import localserver.LocalServer;

import static com.lornelia.cloud.Screens.tap;
import static com.lornelia.cloud.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The signed-in user's token: refreshed by home on a later start; when the server ends the session, the app goes back to sign in. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    /**
     * Runs once before the class's tests, so the property and the local server are in place before
     * the app is launched.
     */
    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** From the first start: consent, guide, SMS sign-in on the sign-in screen; returns the home screen. */
    private static Activity signIn(String phone) {
        // On a first start no user is signed in, so launch ends on the screen that starts nothing
        // further, where the consent button is tapped.
        Activity screen = launch();
        tap(screen, R.string.wiget_agree);
        ViewPager guide = screen.findViewById(R.id.view_pager_first_start);
        // Jumps the guide to its last page, count minus one, without animation, since the enter
        // button is tapped there next.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        // tap returns the intent the button started, and Screens.start turns it into the next
        // screen.
        screen = Screens.start(tap(screen, R.string.enter_app));
        tap(screen, R.string.wiget_login_code);
        type(screen, R.id.et_phone, phone);
        tap(screen, R.string.get_code);
        // The code is read from the local server after get_code asked it to send one.
        type(screen, R.id.et_code, AccountApi.codeFor(phone));
        return Screens.start(tap(screen, R.string.confirm_code));
    }

    /** Starts the app from its launcher and each screen it then starts, up to home; returns the last. */
    private static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each pass starts the pending intent and waits for the next one; a null intent ends the
        // loop, so with no launcher intent the method returns null.
        while (intent != null) {
            screen = Screens.start(intent);
            intent = Screens.waitForStart();
            // Stops at home even if home starts another screen, so callers always get the home
            // screen when it is reached.
            if (screen instanceof HomePageActivityNew) {
                break;
            }
        }
        return screen;
    }

    @Test
    public void homeRefreshesTheTokenOnALaterStart() {
        String phone = "13900000001";
        signIn(phone);
        // The token held after sign-in; the second launch below must replace it.
        String token = DLUserManager.getInstance().getUserToken();
        launch();
        String refreshed = DLUserManager.getInstance().getUserToken();
        assertNotEquals(token, refreshed);
        // The server maps the new token to the same phone and no longer knows the old one.
        assertEquals(phone, CloudState.INSTANCE.user(refreshed));
        assertNull(CloudState.INSTANCE.user(token));
    }

    @Test
    public void sessionsTheServerEndedLeadBackToSignIn() {
        String phone = "13900000002";
        Activity home = signIn(phone);
        // On another phone the password is reset with an SMS code: the server ends the account's sessions.
        CodeMessageCallback ignored = new CodeMessageCallback() {
            public void onMessageText(String message) {
            }

            public void onCodeMessage(int code, String message) {
            }
        };
        new SmsApi().sendSmsCode(phone, "yzm_mobile", "", ignored);
        // Up to 25 passes until the local server holds a code for this phone.
        for (int i = 0; i < 25 && AccountApi.codeFor(phone) == null; i++) {
            Screens.idle();
        }
        new ChangePwdApi().resetPassword(phone, AccountApi.codeFor(phone), "another1", ignored);
        String prompt = home.getString(R.string.login_remote);
        // Waits up to 25 passes for the latest dialog to exist and show the login_remote prompt in
        // its window's texts.
        for (int i = 0; i < 25 && (ShadowDialog.getLatestDialog() == null
                || !Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(prompt)); i++) {
            Screens.idle();
        }
        Intent started = tap(home, R.string.go_to_login);
        // The button on that prompt must start the sign-in screen.
        assertEquals(QuickLoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
