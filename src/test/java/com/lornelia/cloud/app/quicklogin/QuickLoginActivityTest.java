/*
 * Drives each way into the sign-in screen against the local server: SMS code, password reset then
 * password, one-key phone number, WeChat and QQ with phone binding, and guest. open starts the
 * screen in a mode the way a calling screen would, and tapForMessage waits for the server's error
 * text. assertSignedIn checks that the started intent targets home and that the phone and token
 * were saved.
 */
package com.lornelia.cloud.app.quicklogin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.TestApp;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.AccountApi;
import localserver.CloudState;
import localserver.LocalServer;

import static com.lornelia.cloud.Screens.tap;
import static com.lornelia.cloud.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen's ways in, each from the screen that opens it, on the local server. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {

    @BeforeClass
    public static void host() { // before the Application is made: the app's base URLs are fixed at first use
        // The property is set before LocalServer.start, and both run once before any test in the
        // class.
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Opens the sign-in from a screen as the program does; without the phone permission the one-key screen shows. */
    private static Activity open(int mode, boolean phonePermission) {
        if (phonePermission) {
            // Only granted when asked; open with false leaves the permission as it stands, so the
            // one-key screen appears.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        // A plain Activity built and set up by Robolectric serves as the caller, and the started
        // intent is then taken from TestApp and started.
        QuickLoginActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), mode);
        return Screens.start(TestApp.nextStartedActivity());
    }

    /** Taps the button and waits until the screen shows the message (in a snackbar, soon gone). */
    private static void tapForMessage(Activity screen, int button, String message) {
        screen.findViewById(button).performClick();
        // Up to 25 passes, so a snackbar message that goes away soon is still caught while it
        // shows.
        for (int i = 0; i < 25 && !Screens.texts(screen.getWindow().getDecorView()).contains(message); i++) {
            Screens.idle();
        }
        assertTrue(message, Screens.texts(screen.getWindow().getDecorView()).contains(message));
    }

    private static void assertSignedIn(Intent started, String uname) {
        assertEquals(HomePageActivityNew.class.getName(), started.getComponent().getClassName());
        // Sign-in must have saved the phone under UserPhoneNum and a non-empty token under
        // UserToken.
        assertEquals(uname, SharedPrefs.getValue("UserPhoneNum", ""));
        assertFalse(SharedPrefs.getValue("UserToken", "").isEmpty());
    }

    @Test
    public void smsCodeSignIn() {
        String phone = "13800000001";
        Activity screen = open(QuickLoginActivity.MODE_VERIFICATION_CODE, true);
        // With the phone box empty, get_code only shows the phone_empty_tip toast.
        tap(screen, R.string.get_code);
        assertEquals(screen.getString(R.string.phone_empty_tip), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone, phone);
        tap(screen, R.string.get_code);
        // Confirming before typing a code shows code_empty_tip.
        tap(screen, R.string.confirm_code);
        assertEquals(screen.getString(R.string.code_empty_tip), ShadowToast.getTextOfLatestToast());
        // A wrong code, five digits here, must make the server answer "wrong code" in a message.
        type(screen, R.id.et_code, "00000");
        tapForMessage(screen, R.id.btn_confirm, "wrong code");
        // The code the local server issued for this phone after get_code.
        type(screen, R.id.et_code, AccountApi.codeFor(phone));
        assertSignedIn(tap(screen, R.string.confirm_code), phone);
    }

    @Test
    public void passwordResetBySmsThenPasswordSignIn() {
        String phone = "13800000002";
        // The account starts with oldpass1, which the reset replaces with newpass1.
        CloudState.INSTANCE.addAccount(phone, "oldpass1");
        Activity screen = open(QuickLoginActivity.MODE_PASSWORD, true);
        tap(screen, R.string.forget_password);
        type(screen, R.id.et_phone, phone);
        tap(screen, R.string.get_code);
        tap(screen, R.string.get_code);
        type(screen, R.id.et_code, AccountApi.codeFor(phone));
        type(screen, R.id.et_password, "newpass1");
        type(screen, R.id.et_password_again, "newpass1");
        tap(screen, R.string.confirm_reset_password);
        // Back on the password screen, the old password must now fail and the new one sign in.
        tap(screen, R.string.back);
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_password, "oldpass1");
        tapForMessage(screen, R.id.btn_login, "wrong user name or password");
        type(screen, R.id.et_password, "newpass1");
        assertSignedIn(tap(screen, R.string.login), phone);
    }

    @Test
    public void oneKeyPhoneSignIn() {
        String phone = "13800000003";
        // Sets the number the telephony service reports; the one-key screen reads it when the
        // phone permission is not granted.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number(phone);
        Activity screen = open(QuickLoginActivity.MODE_VERIFICATION_CODE, false);
        // The number is shown masked, keeping the first three and last four digits: 13800000003
        // shows as 138****0003.
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("138****0003"));
        assertSignedIn(tap(screen, R.string.one_key_login), phone);
    }

    /** WeChat or QQ: an account not yet bound binds a phone by SMS code and signs in; once bound it signs straight in. */
    private static void thirdPartySignIn(int way, String phone) {
        // Installs a package under WeChat's package name so the app finds WeChat present; only the
        // name and an empty ApplicationInfo are set.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity screen = open(QuickLoginActivity.MODE_VERIFICATION_CODE, true);
        Screens.start(tap(screen, way)); // WeChat answers to the app's WXEntryActivity (QQ asks it for a code too)
        // Waits for the screen the WeChat or QQ answer starts before the phone is bound below.
        Screens.waitForStart();
        type(screen, R.id.et_phone, phone);
        tap(screen, R.string.get_code);
        type(screen, R.id.et_code, AccountApi.codeFor(phone));
        assertSignedIn(tap(screen, R.string.confirm_code), phone);

        // Second round with the same way: the account is bound now, so the intent waited for must
        // already be home.
        screen = open(QuickLoginActivity.MODE_VERIFICATION_CODE, true);
        Screens.start(tap(screen, way));
        assertSignedIn(Screens.waitForStart(), phone);
    }

    @Test
    public void wechatAndQqSignInBindPhone() {
        // Each way gets its own phone, so the QQ round starts with an unbound account.
        thirdPartySignIn(R.string.wiget_login_wechat, "13800000004");
        thirdPartySignIn(R.string.wiget_login_qq, "13800000005");
    }

    @Test
    public void guestWayIn() {
        Activity screen = open(QuickLoginActivity.MODE_VERIFICATION_CODE, true);
        // The guest button must start home without any sign-in input.
        Intent home = tap(screen, R.string.wiget_login_tourist);
        assertEquals(HomePageActivityNew.class.getName(), home.getComponent().getClassName());
        Screens.waitForStart();
        // The guest name saved under tourists_uname begins with "tourist" and is the user name
        // home's user manager holds.
        String guest = SharedPrefs.getValue(screen, "tourists_uname", "");
        assertTrue(guest.startsWith("tourist"));
        assertEquals(guest, DLUserManager.getInstance().getUserInfo().getUserName());
    }
}
