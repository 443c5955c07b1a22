package com.lornelia.cloud.app.bindphone;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The appeal to change the phone without the old number's code: a notice, the form, the request kept on the server and shown as being checked. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Types into the input of one of the form's labelled fields. */
    private static void type(Activity screen, int field, String text) {
        ((TextView) ((ViewGroup) screen.findViewById(field)).getChildAt(1)).setText(text);
    }

    /** Opens the appeal from account security as the user does, once its first page shows. */
    private static Activity appeal(Activity home) {
        AccountSafeActivity.openAccountSafe(home);
        Activity safe = Screens.start(Screens.waitForStart());
        Screens.pause();
        safe.findViewById(R.id.ll_phone_number).performClick();
        Activity replace = Screens.start(Screens.waitForStart());
        Screens.pause();
        replace.findViewById(R.id.fl_no_verification_code).performClick();
        Activity appeal = Screens.start(Screens.waitForStart());
        Screens.pause();
        return appeal;
    }

    @Test
    public void anAppealIsKeptOnTheServerAndShownAsBeingChecked() {
        Activity home = Screens.signIn("13700001811");
        Activity appeal = appeal(home);
        // The notice holds the way on for six seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        appeal.findViewById(R.id.tv_know).performClick();
        Screens.pause();
        appeal.findViewById(R.id.tv_submit_application).performClick();
        assertEquals(appeal.getString(R.string.wiget_input_old_phone), Screens.texts(appeal.findViewById(R.id.dl_old_phone_layout)).trim());
        type(appeal, R.id.dl_old_phone_layout, "13700001811");
        type(appeal, R.id.dl_new_phone_layout, "13700001812");
        type(appeal, R.id.dl_email_layout, "racer@example.com");
        Screens.type(appeal, R.id.et_reason, "The old phone is lost");
        Screens.pause();
        appeal.findViewById(R.id.tv_submit_application).performClick();
        Screens.pause();
        String checking = appeal.getString(R.string.replacement_checking_content, appeal.getString(R.string.cancellation_processing_time));
        assertEquals(checking, ((TextView) appeal.findViewById(R.id.tv_result)).getText().toString());
        // The request stays on the server: the appeal opens on it.
        appeal = appeal(home);
        assertEquals(checking, ((TextView) appeal.findViewById(R.id.tv_result)).getText().toString());
        assertFalse(appeal.findViewById(R.id.tv_know).isShown());
    }
}
