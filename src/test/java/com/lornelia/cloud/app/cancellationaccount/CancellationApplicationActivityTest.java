package com.lornelia.cloud.app.cancellationaccount;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.TestApp;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Cancelling the account from account security: the terms, the reminder, the reason; the request kept on the server and shown as being checked. */
@RunWith(RobolectricTestRunner.class)
public class CancellationApplicationActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Taps the shown "next" button (the terms' and the reminder's share their id). */
    private static void next(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.next_step), View.FIND_VIEWS_WITH_TEXT);
        for (View button : found) {
            if (button.isShown()) {
                button.performClick();
                break;
            }
        }
        Screens.pause();
    }

    /** Opens the cancellation from account security as the user does, once its first page shows. */
    private static Activity cancellation(Activity home) {
        AccountSafeActivity.openAccountSafe(home);
        Activity safe = Screens.start(Screens.waitForStart());
        Screens.pause();
        safe.findViewById(R.id.siv_cancellation).performClick();
        Activity cancellation = Screens.start(Screens.waitForStart());
        Screens.pause();
        return cancellation;
    }

    @Test
    public void aCancellationIsKeptOnTheServerAndShownAsBeingCheckedAndNeedsTheTermsAndAReason() {
        Activity home = Screens.signIn("13700001901");
        Activity cancellation = cancellation(home);
        next(cancellation);
        assertEquals(cancellation.getString(R.string.cancellation_agree_tip), ShadowToast.getTextOfLatestToast());
        ((CheckBox) cancellation.findViewById(R.id.cb_agree)).setChecked(true);
        next(cancellation);
        next(cancellation);
        cancellation.findViewById(R.id.btn_submit).performClick();
        assertEquals(cancellation.getString(R.string.cancellation_reason_empty), ShadowToast.getTextOfLatestToast());
        Screens.type(cancellation, R.id.et_reason, "I play elsewhere now");
        Screens.pause();
        cancellation.findViewById(R.id.btn_submit).performClick();
        Screens.pause();
        String checking = cancellation.getString(R.string.cancellation_checking, cancellation.getString(R.string.cancellation_processing_time));
        assertEquals(checking, ((TextView) cancellation.findViewById(R.id.tv_process)).getText().toString());
        // The request stays on the server: the cancellation opens on it.
        cancellation = cancellation(home);
        assertEquals(checking, ((TextView) cancellation.findViewById(R.id.tv_process)).getText().toString());
        assertFalse(cancellation.findViewById(R.id.cb_agree).isShown());
        // While it is checked, the phone can't be changed by an appeal.
        AccountSafeActivity.openAccountSafe(home);
        Activity safe = Screens.start(Screens.waitForStart());
        Screens.pause();
        safe.findViewById(R.id.ll_phone_number).performClick();
        Activity replace = Screens.start(Screens.waitForStart());
        Screens.pause();
        replace.findViewById(R.id.fl_no_verification_code).performClick();
        assertNull(TestApp.nextStartedActivity());
    }
}
