/*
 * Drives a password change end to end against the local server: it signs a phone in, opens account
 * security, follows its change-password entry, then fills in the change screen. The order of steps
 * matters. The empty-code toast is checked before any code is requested, and the code is read back
 * from AccountApi only after send is clicked and the server holds one. The test ends by checking
 * that the session token saved at sign-in no longer resolves to a user in CloudState.
 */
package com.lornelia.cloud.app.changepwd;

import android.app.Activity;
import android.content.Intent;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;
import com.lornelia.cloud.util.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.AccountApi;
import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Changing the password from account security: an SMS code to the bound phone and the new password; the old sessions end. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void aCodeSentToThePhoneSetsTheNewPasswordAndAnEmptyCodeIsPrompted() {
        Activity home = Screens.signIn("13700001701");
        // Read right after sign-in, before the change, so the old session can be looked up at the
        // end.
        String token = SharedPrefs.getValue("UserToken", "");
        AccountSafeActivity.openAccountSafe(home);
        Activity safe = Screens.start(Screens.waitForStart());
        for (int i = 0; i < 3; i++) {
            Screens.idle();
        }
        safe.findViewById(R.id.siv_change_pwd).performClick();
        Intent intent = Screens.waitForStart();
        assertEquals("13700001701", intent.getStringExtra("phone"));
        Activity change = Screens.start(intent);
        // Confirming with every field empty has to stop at the code check and show the empty-code
        // toast.
        change.findViewById(R.id.change_pwd_id_confirm).performClick();
        assertEquals(change.getString(R.string.code_empty_tip), ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.change_pwd_id_send_code).performClick();
        // Polls at most ten idle rounds until the server holds a code for this phone; if none ever
        // comes, a null code is typed and the finishing check below fails.
        for (int i = 0; i < 10 && AccountApi.codeFor("13700001701") == null; i++) {
            Screens.idle();
        }
        Screens.type(change, R.id.change_pwd_id_code, AccountApi.codeFor("13700001701"));
        Screens.type(change, R.id.change_pwd_id_password, "newpass1");
        Screens.type(change, R.id.change_pwd_id_password_again, "newpass1");
        change.findViewById(R.id.change_pwd_id_confirm).performClick();
        // Waits up to ten rounds for the change screen to finish once the server accepts the new
        // password.
        for (int i = 0; i < 10 && !change.isFinishing(); i++) {
            Screens.idle();
        }
        assertTrue(change.isFinishing());
        assertEquals("password set", ShadowToast.getTextOfLatestToast());
        // Null means the server no longer knows the token issued at sign-in, so that session has
        // ended.
        assertNull(CloudState.INSTANCE.user(token));
    }
}
