/*
 * Tests WebViewActivity against the local server: the page load, the bridge methods that the
 * page's script calls, and the screens, dialogs, popups and server records they lead to. open
 * signs a phone in and starts the web view on the served event page. bridge returns the object
 * registered on the web view under the bridge name, so each call goes through what the script
 * would reach. Each test signs in its own phone, which keeps server state such as orders and bonus
 * apart. PayAppsTest and ShareTest reuse these static helpers, and PayTask's static result status
 * is cleared after each test.
 */
package com.lornelia.cloud.app.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.InviteCloseDialog;
import com.lornelia.cloud.wiget.dialog.ShareDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.widget.dialog.FriendsCardDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web view: a page of the server, its JavaScript bridge, paying and sharing from the page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @BeforeClass
    public static void host() {
        // The VM name is set before the server starts, as in the other screen tests.
        System.setProperty("java.vm.name", "Dalvik");
        // Serves a small HTML page; its body text is what the load test expects to find in the
        // window.
        LocalServer.start().file("/web/event.html", "text/html", "<html><body>Event</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // Clears the static pay status, so a test that set it cannot make later charges come back
        // paid.
        PayTask.setResultStatusForTest(null);
    }

    static String page() {
        // Built from the server's base URL on each call, so the address always matches the running
        // server.
        return LocalServer.start().baseUrl() + "/web/event.html";
    }

    /** Signs the phone in and opens the server's page as the app's links do. */
    static WebViewActivity open(String phone) {
        // The page is started from the signed-in home screen, as the app's own links start it.
        HomePageActivityNew home = Screens.signIn(phone);
        WebViewActivity.start(home, "Event", page());
        // waitForStart returns the intent that the home screen started; starting it yields the web
        // view screen.
        return (WebViewActivity) Screens.start(Screens.waitForStart());
    }

    private static WebView webView(Activity screen) {
        // Expects the web view to be the first child of the fl_webview frame.
        return (WebView) ((FrameLayout) screen.findViewById(R.id.fl_webview)).getChildAt(0);
    }

    /** The bridge object as the page's script reaches it. */
    static WebViewActivity bridge(Activity screen) {
        // The interface registered under JS_BRIDGE_NAME is the activity itself, which the cast
        // relies on.
        return (WebViewActivity) shadowOf(webView(screen)).getJavascriptInterface(BasicWebViewDelegate.JS_BRIDGE_NAME);
    }

    /** Calls the page's bridge as its script does, on the bridge's own thread. */
    static void script(Runnable call) throws InterruptedException {
        // join blocks until the call returns, so anything the call posts to the main looper is
        // queued before the test idles it.
        Thread script = new Thread(call);
        script.start();
        script.join();
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks only at the latest dialog, and only while it is showing.
        return dialog != null && dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    private static String started() {
        Intent intent = Screens.waitForStart();
        // Returns null when nothing was started, so the comparison fails instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void pageLoadsAndItsScriptOpensTheAppsScreens() {
        WebViewActivity screen = open("13700001201");
        // Checks that the web view loaded exactly the served address and that the page's text
        // reached the window.
        assertEquals(page(), shadowOf(webView(screen)).getLastLoadedUrl());
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("Event"));
        WebViewActivity page = bridge(screen);

        page.newPage("Rules", page() + "?rules");
        Intent next = Screens.waitForStart();
        assertEquals(page() + "?rules", next.getStringExtra(WebViewActivity.URL_EXTRA));
        // Each of these bridge calls should start one screen, and started() takes the next one.
        page.homePage("tab_home");
        assertEquals(HomePageActivityNew.class.getName(), started());
        page.createRoom(1);
        assertEquals(BuildRoomActivity.class.getName(), started());
        page.customerService();
        assertEquals(HelpCenterTypeActivity.class.getName(), started());
        page.startMobileClientPage("tab_game", "PRODUCT1001", "0", "");
        Intent inner = Screens.waitForStart();
        // Joins the class name and the path extra into one string, so a single assertion checks
        // both.
        assertEquals(HomePageActivityNew.class.getName() + " tab_game", inner.getComponent().getClassName() + " " + inner.getStringExtra("path"));
        Activity home = Screens.start(inner);
        // Waits for up to 25 rounds for the guide list's adapter; until it is set, the tab bar is
        // still being rebuilt.
        for (int i = 0; i < 25 && ((RecyclerView) home.findViewById(R.id.rv_guide)).getAdapter() == null; i++) {
            Screens.idle(); // the server's tab menus rebuild the bar
        }
        // The pager must land on the game tab's index as the adapter computes it.
        assertEquals(HomeViewPagerAdapter.getGameIndex(), ((ViewPager) home.findViewById(R.id.homeact_viewPager)).getCurrentItem());
        page.skipInnerPage("4", "PRODUCT1001");
        assertEquals(ServiceInfoActivityNew.class.getName(), started());
        // Opening the detail screen also finishes the web view.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scriptConnectsAGameAndItsStreamStarts() {
        // Connecting a game from the page shows the server choice first, then a hint that starts
        // the game.
        bridge(open("13700001206")).connectService("PRODUCT101");
        Screens.shown(TestServerDialog.class).findViewById(R.id.test_server_dialog_connect).performClick();
        Screens.shown(HintDialog.class).findViewById(R.id.btn_hint_right).performClick(); // start the game
        assertEquals(GameStreamActivity.class.getName(), started());
    }

    @Test
    public void payingFromThePageCreatesTheOrderAndShowsTheAnswer() throws Exception {
        WebViewActivity page = bridge(open("13700001202"));
        String cancelled = RuntimeEnvironment.getApplication().getString(R.string.pay_cancel);
        // No result status is set yet, so this charge comes back cancelled with the toast.
        page.newcharge("30", "32", "plan-1", "");
        for (int i = 0; i < 25 && !cancelled.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Screens.idle();
        }
        assertEquals(cancelled, ShadowToast.getTextOfLatestToast());
        // The cancelled charge still leaves one order on the server.
        assertEquals(1, CloudState.INSTANCE.orders("13700001202").size());

        // paid: Alipay answers paid and the server holds the order paid, so the app reads it back as paid
        PayTask.setResultStatusForTest("9000");
        // A few idle rounds let the first charge's work finish before the second charge starts.
        for (int i = 0; i < 3; i++) {
            Screens.idle();
        }
        page.newcharge("30", "32", "plan-1", "");
        // the main looper waits (the app reads the status back only after it runs), so the order is paid first
        for (int i = 0; i < 50 && CloudState.INSTANCE.orders("13700001202").size() < 2; i++) {
            Thread.sleep(100);
        }
        // Index 1 is the second order, the one the paid charge just created.
        CloudState.INSTANCE.setOrderPaid(CloudState.INSTANCE.orders("13700001202").get(1));
        String paid = RuntimeEnvironment.getApplication().getString(R.string.wiget_pay_success);
        // Idling now lets the app read the order back, which the server by this point holds as
        // paid.
        for (int i = 0; i < 25 && !dialogShows(paid); i++) {
            Screens.idle();
        }
        assertTrue(dialogShows(paid));
    }

    @Test
    public void sharingFromThePageHandsTheLinkToWeChat() {
        // WeChat must look installed, and the storage permissions must be granted, before the page
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        WebViewActivity screen = open("13700001203");
        bridge(screen).share("Play together", "A new game", page() + "?share");
        // Chooses WeChat on the board, then runs one idle round before reading the recorded share.
        Screens.shown(ShareDialog.class).findViewById(R.id.ll_weixin).performClick();
        Screens.idle();
        ShareAction shared = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("Play together", shared.getWeb().getTitle());
        assertEquals("A new game", shared.getWeb().getDescription());
        assertEquals(page() + "?share", shared.getWeb().toUrl());
    }

    @Test
    public void withdrawingFromThePageTakesOnlyTheBonusThereIs() {
        WebViewActivity screen = open("13700001207");
        // Two passes on one phone. The first finds no bonus and the page is told showFalse; after
        // addBonus credits 5, the second is told showSuccess.
        for (String answer : new String[]{"showFalse", "showSuccess"}) {
            bridge(screen).wxPutforward("openid-1", "Wei", "", "5");
            Screens.idle();
            // The withdrawal shows a popup, and its confirm button sends the request.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_wx_confirm).performClick();
            // The answer comes back as a javascript: URL loaded into the web view; the test polls
            // for it for up to 10 rounds.
            for (int i = 0; i < 10 && !("javascript:" + answer + "()").equals(shadowOf(webView(screen)).getLastLoadedUrl()); i++) {
                Screens.idle();
            }
            assertEquals("javascript:" + answer + "()", shadowOf(webView(screen)).getLastLoadedUrl());
            CloudState.INSTANCE.addBonus("13700001207", "5"); // refused with no bonus; an invitee's payment earns one
        }
    }

    @Test
    public void scriptOpensThePlayRoomAndAUsersCardAndGoesBack() {
        WebViewActivity screen = open("13700001204");
        WebViewActivity page = bridge(screen);
        // The room id is handed to BuildRoomActivity as the GAME_ID extra; 0 is only the default
        // when it is missing.
        page.openPlayRoom(7);
        Intent room = Screens.waitForStart();
        assertEquals(BuildRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(7, room.getIntExtra("GAME_ID", 0));
        page.socialInfobox("10001"); // a voice room host's card, from the voice server
        FriendsCardDialog card = Screens.shown(FriendsCardDialog.class);
        // The card shows the host's name as the voice server returns it.
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains("Host Lin"));
        // Going back from an ordinary page finishes the screen.
        page.back();
        Screens.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void goingBackFromTheInviteSharePageAsksFirst() throws Exception {
        HomePageActivityNew home = Screens.signIn("13700001208");
        // An address containing shareOptimize makes going back ask first instead of closing the
        // screen.
        WebViewActivity.start(home, "Invite", page() + "?activity/shareOptimize");
        WebViewActivity screen = (WebViewActivity) Screens.start(Screens.waitForStart());
        // Called on its own thread as the script would call it; join waits for the call to finish
        // before the dialog is checked.
        script(bridge(screen)::back);
        assertTrue(Screens.shown(InviteCloseDialog.class) != null);
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void thePartnersTokenGoesOnlyToTheSitesPages() {
        // Gives the app's package a PARTNER_ID meta-data entry before any screen starts.
        Bundle meta = new Bundle();
        meta.putString("PARTNER_ID", "partner-1");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = meta;
        HomePageActivityNew home = Screens.signIn("13700001209");
        // One address on the local server and one on another host; only the first is expected to
        // carry the token.
        String[] pages = {LocalServer.start().baseUrl() + "/activity.php?mod=preSellPay", "http://pages.other.example/activity.php"};
        for (String address : pages) {
            WebViewActivity.start(home, "Event", address);
            WebView web = webView(Screens.start(Screens.waitForStart()));
            // The address serves as the failure message; the expected value is true only for the
            // local server's page.
            assertEquals(address, address == pages[0], shadowOf(web).getLastLoadedUrl().contains("&token="));
        }
    }

    @Test
    public void walletAndShareBarsShowFromThePage() {
        WebViewActivity page = bridge(open("13700001205"));
        // a minute on the page: past the bridge's double-tap guard (its last tap may be from another test's clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Opens the pay popup for a product; choosing Alipay should create exactly one order.
        page.charge("PRODUCT1001", "");
        Screens.idle();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        pay.getContentView().findViewById(R.id.tv_pay_alipay).performClick();
        // Idles for up to 25 rounds until the order exists.
        for (int i = 0; i < 25 && CloudState.INSTANCE.orders("13700001205").isEmpty(); i++) {
            Screens.idle();
        }
        assertEquals(1, CloudState.INSTANCE.orders("13700001205").size());

        // With empty arguments, the withdraw popup asks the user to bind WeChat first.
        page.wxPutforward("", "", "", "");
        Screens.idle();
        assertTrue(Screens.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .contains(page.getString(R.string.popup_wx_bind_hint)));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Binding starts a screen, which is started here; the bind success dialog follows, polled
        // for up to 10 rounds.
        page.bindWeChat("1");
        Screens.start(Screens.waitForStart());
        for (int i = 0; i < 10 && !dialogShows(page.getString(R.string.bind_wx_success)); i++) {
            Screens.idle();
        }
        assertTrue(dialogShows(page.getString(R.string.bind_wx_success)));

        // Shows an invite share popup with the given title; closeInviteShare must hide that same
        // popup.
        page.openInviteShare("Invite", "Join me", page() + "?invite.png");
        Screens.idle();
        PopupWindow invite = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Screens.texts(invite.getContentView()).contains("Invite"));
        page.closeInviteShare();
        Screens.idle();
        assertTrue(!invite.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the permissions granted, this share type is expected to show a dialog whose text
        // contains the WEIXIN platform name.
        page.shareMedia(page() + "?media.png", "share-1", 1);
        Screens.idle();
        assertTrue(dialogShows(SHARE_MEDIA.WEIXIN.name()));
    }
}
