/*
 * Opens the cancellation notice and follows its rules link and help desk button, then reaches the
 * phone appeal form through account security and opens its payment example. The rules link is the
 * first clickable span in the hint text, and it is clicked by calling the span's onClick.
 */
package com.lornelia.cloud.app.cancellationaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.AppConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cancellation notice (its rules link and the help desk) and the appeal form's payment example. */
@RunWith(RobolectricTestRunner.class)
public class CancellationAccountActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void theNoticeLinksItsRulesAndTheHelpDeskAndTheAppealShowsItsPaymentExample() {
        Activity home = Screens.signIn("13700001951");
        // Started directly rather than from account security, since only the notice's links are
        // under test here.
        CancellationAccountActivity.start(home);
        Activity notice = Screens.start(Screens.waitForStart());
        TextView hint = notice.findViewById(R.id.cancellation_account_act_hint);
        // The hint's links are clickable spans, so they are found in the text rather than by view
        // id.
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class);
        links[0].onClick(hint);
        Intent rules = Screens.waitForStart();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules link opens the web view on the constant account cancellation rules URL.
        assertEquals(AppConstants.accountCancelRuleUrl, rules.getStringExtra(WebViewActivity.URL_EXTRA));
        notice.findViewById(R.id.tv_btn_to_consult).performClick();
        // The consult button opens the KF5 chat screen; only the target class is checked.
        assertEquals(KF5ChatActivity.class.getName(), Screens.waitForStart().getComponent().getClassName());
        // The appeal's form (account security, phone, no code) opens the example of a payment record.
        AccountSafeActivity.openAccountSafe(home);
        Screens.start(Screens.waitForStart()).findViewById(R.id.ll_phone_number).performClick();
        Screens.start(Screens.waitForStart()).findViewById(R.id.fl_no_verification_code).performClick();
        Activity appeal = Screens.start(Screens.waitForStart());
        Screens.pause();
        // Six seconds of simulated main-looper time pass before the notice's button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        appeal.findViewById(R.id.tv_know).performClick();
        Screens.pause();
        appeal.findViewById(R.id.tv_example).performClick();
        Activity example = Screens.start(Screens.waitForStart());
        assertTrue(example instanceof PayExampleActivity);
        // The example screen's texts, collected from the decor view, include the pay_example
        // string.
        assertTrue(Screens.texts(example.getWindow().getDecorView()).contains(example.getString(R.string.pay_example)));
    }
}
