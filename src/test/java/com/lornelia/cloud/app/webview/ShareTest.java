/*
 * Checks the share boards opened from the game detail's title bar and from the page's bridge. It
 * reads what ShareAction last recorded: the platform, title, description, link and thumbnail.
 * sharedAfter runs a choice on a board and waits until a new share is recorded, because the share
 * happens only after the thumbnail image loads. After an invite share, the success dialog is
 * checked too, along with a fresh themes dialog when the user shares again.
 */
package com.lornelia.cloud.app.webview;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivityNewTest;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.wiget.dialog.ShareDialog;
import com.lornelia.cloud.wiget.dialog.ShareGameThemeDialog;
import com.lornelia.cloud.wiget.dialog.ShareSuccessDialog;
import com.lornelia.cloud.wiget.dialog.UmShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing: the game detail's share board, and the page's share and invite-share with the success dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void host() {
        // Same setup as the web view test: the local server and its event page.
        WebViewActivityTest.host();
    }

    /**
     * Makes each named package look installed, then grants both storage permissions once for the
     * whole call.
     */
    private static void install(String... packages) {
        for (String name : packages) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** What the share stand-in got after the share board's choice (the image load ends it): its web page. */
    private static UMWeb sharedAfter(Runnable choice) {
        // Kept for an identity check, so a share recorded before this choice is never taken for
        // the new one.
        ShareAction before = ShareAction.getLastShared();
        choice.run();
        // Idles for up to 25 rounds. If nothing new is recorded, the previous share's page is
        // returned and the assertions that follow fail on it.
        for (int i = 0; i < 25 && ShareAction.getLastShared() == before; i++) {
            Screens.idle();
        }
        return ShareAction.getLastShared().getWeb();
    }

    private static void assertServersIcon(UMWeb web) {
        // The thumbnail's bitmap is read back; only its size is compared.
        Bitmap thumb = web.getThumbImage().getBitmap();
        assertEquals(4, thumb.getWidth()); // the server's 4x2 icon, not the app's own
        assertEquals(2, thumb.getHeight());
    }

    @Test
    public void theGameDetailSharesTheGameWithItsIcon() {
        install("com.tencent.mm");
        Activity detail = ServiceInfoActivityNewTest.openDetail("13700001221", "PRODUCT101");
        // The share action is the title bar's second right-hand button, found by its tag rather
        // than by an id.
        detail.findViewById(R.id.title_bar).findViewWithTag(DLTitleBar.ACTION_RIGHT_BTN2).performClick();
        UmShareDialog board = Screens.shown(UmShareDialog.class);
        // The board must list these platforms first and in this order; startsWith leaves room for
        // more entries after Weibo.
        assertTrue(Screens.texts(board.getWindow().getDecorView())
                .startsWith("  WeChat\n  Moments\n  QQ\n  QZone\n  Weibo\n"));

        UMWeb web = sharedAfter(() -> board.findViewById(R.id.ll_weixin).performClick());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShared().getPlatform());
        assertEquals("Come and play Castle Siege with me", web.getTitle());
        assertEquals(detail.getString(R.string.share_desc), web.getDescription());
        // The link is passed as the message, so a failure prints the actual link when the user and
        // product query is missing.
        assertTrue(web.toUrl(), web.toUrl().contains("user=13700001221&product=PRODUCT101"));
        assertServersIcon(web);
        // Choosing a platform closes the board.
        assertFalse(board.isShowing());
    }

    @Test
    public void thePageSharesAndInvitesThenTheSuccessDialogShows() throws Exception {
        install("com.tencent.mm", "com.tencent.mobileqq");
        WebViewActivity page = WebViewActivityTest.bridge(WebViewActivityTest.open("13700001222"));
        String link = WebViewActivityTest.page();
        // Run on a thread of its own, as the page's script calls the bridge. The icon comes from
        // the local server, so the thumbnail check below applies.
        WebViewActivityTest.script(() -> page.newShare("Play together", "A new game", LocalServer.start().baseUrl() + "/icons/PRODUCT101.bmp", link, "s-1"));
        ShareDialog board = Screens.shown(ShareDialog.class);
        UMWeb web = sharedAfter(() -> board.findViewById(R.id.ll_qq).performClick());
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastShared().getPlatform());
        assertEquals("Play together", web.getTitle());
        // The page's share keeps the link exactly as it was passed.
        assertEquals(link, web.toUrl());
        assertServersIcon(web);

        WebViewActivityTest.script(() -> page.inviteShare("Invite", "Join me", link + "?invite=1"));
        ShareGameThemeDialog themes = Screens.shown(ShareGameThemeDialog.class);
        RecyclerView list = themes.findViewById(R.id.rv);
        Screens.idle(); // the themes lay out
        // Picks the third theme; the link checked below ends in type=2 after this choice.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        web = sharedAfter(() -> themes.findViewById(R.id.ll_weixin_circle).performClick());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLastShared().getPlatform());
        assertEquals("Invite", web.getTitle());
        assertEquals("Join me", web.getDescription());
        // The query is joined with & because the link passed in already has one.
        assertEquals(link + "?invite=1&type=2", web.toUrl());
        // The success dialog appears once the invite share is recorded.
        ShareSuccessDialog success = Screens.shown(ShareSuccessDialog.class);
        assertTrue(Screens.texts(success.getWindow().getDecorView()).contains(page.getString(R.string.wiget_share_success_content)));
        // The left button shares again, which closes this dialog and opens the themes once more.
        success.findViewById(R.id.dialog_hint_leftBtn).performClick(); // share again: the themes show again
        assertFalse(success.isShowing());
        // Compared by identity: the themes come back as a new dialog, not the one shown before.
        assertTrue(Screens.shown(ShareGameThemeDialog.class) != themes);
    }
}
