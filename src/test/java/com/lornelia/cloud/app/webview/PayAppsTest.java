/*
 * Drives the page's pay bridge through WeChat pay and the QQ wallet, and checks each answer
 * against the orders that the local server's CloudState holds for the phone. The pay helper starts
 * a charge, checks that the app launched the expected answer screen, can mark the newest order
 * paid on the server, and then runs that screen through its whole lifecycle so it reports back to
 * the page. The second test starts a game stream from the page and pushes a pay request to it,
 * checking the toast when WeChat is absent and the WeChat pay link once it is installed. The pay
 * factories keep a static paid flag, so tearDown clears it after each test.
 */
package com.lornelia.cloud.app.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.activity.QQPayCallbackActivity;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wxapi.WXPayEntryActivity;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import localserver.CloudState;
import localserver.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying with WeChat pay and the QQ wallet: from the page (their answers come back to the app's pay screens), and the stream's pay push. */
@RunWith(RobolectricTestRunner.class)
public class PayAppsTest {
    /**
     * The orders are looked up by this phone, so pay() and the test that signs in must both use
     * it.
     */
    private static final String PHONE = "13700001231";

    @BeforeClass
    public static void host() {
        // Reuses the web view test's setup, which starts the local server and serves the page that
        // open() loads.
        WebViewActivityTest.host();
    }

    @After
    public void tearDown() {
        // Both flags are static, so without this reset a test that set them would make later
        // charges answer as paid.
        WXAPIFactory.setPaidForTest(false);
        OpenApiFactory.setPaidForTest(false);
    }

    /** Pays on the page with the pay app (31 WeChat, 29 QQ); the server then holds the order, paid if the test says so. */
    private static void pay(WebViewActivity page, String type, Class<? extends Activity> answer, boolean paidOnServer) {
        // Moving the main looper's clock ahead lets this charge through even when it comes right
        // after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the bridge's double-tap guard
        page.newcharge("30", type, "plan-1", "");
        Intent screen = Screens.waitForStart();
        // A pay type that leads to another screen fails here, before any order is looked at.
        assertEquals(answer.getName(), screen.getComponent().getClassName());
        List<String> orders = CloudState.INSTANCE.orders(PHONE);
        if (paidOnServer) {
            // The last listed order is taken as the one that this charge just created.
            CloudState.INSTANCE.setOrderPaid(orders.get(orders.size() - 1));
        }
        // Running setup through destroy lets the answer screen handle its intent and report to the
        // page before the next call.
        Robolectric.buildActivity(answer, screen).setup().pause().stop().destroy(); // it closes at once
    }

    /**
     * Only the package name is set, which is enough for the shadow package manager to list the app
     * as installed.
     */
    private static void install(String name) {
        PackageInfo app = new PackageInfo();
        app.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private static boolean dialogShows(String text) {
        // Polls for up to 25 idle rounds, because the answer dialog appears only after the app
        // reads the order back. It returns false if no dialog with the text is showing by then.
        for (int i = 0; i < 25; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Matches any text in the dialog's whole view tree, so the dialog's class does not
            // matter.
            if (dialog != null && dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
            Screens.idle();
        }
        return false;
    }

    @Test
    public void unpaidThenPaidWithWeChatAndTheQqWallet() {
        install("com.tencent.mm");
        WebViewActivity page = WebViewActivityTest.bridge(WebViewActivityTest.open(PHONE));
        String cancelled = page.getString(R.string.pay_cancel);

        // With both paid flags off, each app answers unpaid and shows the cancel toast. Each
        // charge still leaves an order, which makes two in all.
        pay(page, "31", WXPayEntryActivity.class, false);
        assertEquals(cancelled, ShadowToast.getTextOfLatestToast());
        // Clears the toast record, so the QQ check cannot pass on the toast left by the WeChat
        // charge.
        ShadowToast.reset();
        pay(page, "29", QQPayCallbackActivity.class, false);
        assertEquals(cancelled, ShadowToast.getTextOfLatestToast());
        assertEquals(2, CloudState.INSTANCE.orders(PHONE).size());

        WXAPIFactory.setPaidForTest(true);
        OpenApiFactory.setPaidForTest(true);
        // Paid both in the app and on the server, so the order read back is confirmed and the
        // success dialog shows.
        pay(page, "31", WXPayEntryActivity.class, true);
        assertTrue(dialogShows(page.getString(R.string.wiget_pay_success)));
        // Closes the success dialog so it is not left showing while the next answer is checked.
        ShadowDialog.getLatestDialog().dismiss();
        // paid in the wallet, but the server has not heard of it yet: the app reads back an unconfirmed order
        pay(page, "29", QQPayCallbackActivity.class, false);
        assertTrue(dialogShows(page.getString(R.string.pay_server_err)));
    }

    @Test
    public void theStreamsPayPushHandsItsLinkToWeChat() {
        // A phone of its own, kept apart from PHONE, so the orders and pushes of the two tests
        // stay separate.
        String phone = "13700001232";
        WebViewActivityTest.bridge(WebViewActivityTest.open(phone)).connectService("PRODUCT101");
        // Picks the server in the test server dialog; the hint that follows starts the game, which
        // should launch the stream screen.
        Screens.shown(TestServerDialog.class).findViewById(R.id.test_server_dialog_connect).performClick();
        Screens.shown(HintDialog.class).findViewById(R.id.btn_hint_right).performClick(); // start the game
        Activity stream = Screens.start(Screens.waitForStart());
        assertTrue(stream instanceof GameStreamActivity);

        PushServer.requestWeChatPay(phone); // no WeChat on the phone
        String noWeChat = stream.getString(R.string.install_wechat);
        // The push arrives asynchronously, so this idles for up to 25 rounds until the install
        // toast appears.
        for (int i = 0; i < 25 && !noWeChat.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Screens.idle();
        }
        assertEquals(noWeChat, ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        // The pay code returned here must come back inside the weixin link that the app opens as a
        // view intent.
        String payCode = PushServer.requestWeChatPay(phone);
        Intent weChat = Screens.waitForStart();
        assertEquals(Intent.ACTION_VIEW, weChat.getAction());
        assertEquals("weixin://wxpay/bizpayurl?pr=" + payCode, weChat.getDataString());
    }
}
