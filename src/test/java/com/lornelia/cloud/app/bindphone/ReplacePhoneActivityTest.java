/*
 * Checks the phone change from account security against a local server: a code for the old number
 * unlocks the step, then the new number with its code is bound and shown masked on a reopened
 * account security screen. codeAndSubmit requests a code, polls the server until one exists, types
 * it, checks that the code button is counting, and taps OK.
 */
package com.lornelia.cloud.app.bindphone;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.AccountApi;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Changing the phone from account security: a code to the old number, then the new number with its code; the server binds it. */
@RunWith(RobolectricTestRunner.class)
public class ReplacePhoneActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Asks for a code to the number and types it in when it arrives (the code button counts on meanwhile), then taps the button. */
    private static void codeAndSubmit(Activity bind, String phone) {
        TextView getCode = bind.findViewById(R.id.bindPhoneAct_getVerifyCode);
        getCode.performClick();
        // Polls up to 10 idles until the server has issued a code for the number.
        for (int i = 0; i < 10 && AccountApi.codeFor(phone) == null; i++) {
            Screens.idle();
        }
        Screens.type(bind, R.id.bindPhoneAct_verifyCode, AccountApi.codeFor(phone));
        Screens.pause();
        String count = getCode.getText().toString();
        // Waits for the button text to move on, proving it counts over time rather than showing a
        // fixed label.
        for (int i = 0; i < 10 && count.contentEquals(getCode.getText()); i++) {
            Screens.idle();
        }
        assertNotEquals(count, getCode.getText().toString());
        // The label must also differ from the plain get-code text, so the countdown is still
        // running.
        assertNotEquals(bind.getString(R.string.getVerifyCode), getCode.getText().toString());
        bind.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
    }

    @Test
    public void theOldNumbersCodeLetsANewNumberBeBound() {
        Activity home = Screens.signIn("13700001801");
        AccountSafeActivity.openAccountSafe(home);
        Activity safe = Screens.start(Screens.waitForStart());
        Screens.pause();
        safe.findViewById(R.id.ll_phone_number).performClick();
        Activity replace = Screens.start(Screens.waitForStart());
        replace.findViewById(R.id.fl_verification_code).performClick();
        Intent intent = Screens.waitForStart();
        // The old number reaches the bind screen as an extra.
        assertEquals("13700001801", intent.getStringExtra(BindPhoneNumActivity.EXTRA_PHONE_NUMBER));
        Activity bind = Screens.start(intent);
        codeAndSubmit(bind, "13700001801");
        TextView ok = bind.findViewById(R.id.bindPhoneAct_OkBtn);
        // The OK button's label turning into the ok string marks that the old number's code was
        // accepted and the new number can be entered.
        for (int i = 0; i < 10 && !bind.getString(R.string.ok).contentEquals(ok.getText()); i++) {
            Screens.idle();
        }
        Screens.type(bind, R.id.bindPhoneAct_phoneNum, "13700001802");
        Screens.pause();
        codeAndSubmit(bind, "13700001802");
        for (int i = 0; i < 10 && !bind.isFinishing(); i++) {
            Screens.idle();
        }
        // Finishing after the second submit means the server bound the new number.
        assertTrue(bind.isFinishing());
        AccountSafeActivity.openAccountSafe(home);
        safe = Screens.start(Screens.waitForStart());
        Screens.pause();
        // The account security screen shows the new number masked.
        assertEquals("137****802", ((TextView) safe.findViewById(R.id.tv_phone_number)).getText().toString());
    }
}
