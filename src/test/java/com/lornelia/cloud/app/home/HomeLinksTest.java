/*
 * Checks where the home screen sends the user, with each test signing in its own phone number
 * through Screens. Navigation is observed rather than followed: opened takes the next started
 * intent and resolves it against the package manager to the expected activity class. The tests
 * cover a launch link given before and after sign-in, push and path extras on HomePageActivityNew,
 * the click listener of the feed's game list, and share codes placed on the clipboard before home
 * shows.
 */
package com.lornelia.cloud.app.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.appstarter.AppStarterActivity;
import com.lornelia.cloud.app.home.fragment.HomeTabFragmentNew;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.messagenew.MessageCenterActivity;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.utils.ClipboardUtils;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.wiget.dialog.SecretPasswordDialog;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Where the home screen leads: links and push extras, the feed's entries, a share's secret code on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** The next screen the program starts, which must be of the type. */
    private static Intent opened(Class<? extends Activity> type) {
        Intent intent = Screens.waitForStart();
        // Resolving through the package manager checks which activity would handle the intent, so
        // implicit intents are matched too; if nothing resolves, this throws instead of failing
        // the assertion.
        assertEquals(type.getName(), intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        return intent;
    }

    /** A dalong://launch link's target opens once home shows (before sign-in or after); a push opens its page, a path its screen. */
    @Test
    public void linksAndPushExtrasOpenTheirScreens() {
        // The target is itself a dalong link, encoded so that it stays a single query value.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dalong://launch?target=" + Uri.encode("dalong://message_center")));
        // setClass changes link in place, aiming it at the starter activity while keeping its
        // action and data.
        Screens.start(link.setClass(RuntimeEnvironment.getApplication(), AppStarterActivity.class));
        HomePageActivityNew home = Screens.signIn("13700000011");
        // The link given before sign-in is still acted on once home shows.
        opened(MessageCenterActivity.class);
        // Because setClass changed link, this second start also goes to AppStarterActivity, now
        // while signed in.
        Screens.start(link);
        opened(MessageCenterActivity.class);
        // A push is marked by the action "mipush"; its url becomes the web view's URL extra.
        Screens.start(new Intent(home, HomePageActivityNew.class).putExtra("action", "mipush")
                .putExtra("url", "https://example.org/news").putExtra("title", "News"));
        assertEquals("https://example.org/news", opened(WebViewActivity.class).getStringExtra(WebViewActivity.URL_EXTRA));
        // The path "serviceInfo" carries productCode over to the detail's "product_code" extra.
        Screens.start(new Intent(home, HomePageActivityNew.class).putExtra("path", "serviceInfo").putExtra("productCode", "PRODUCT101"));
        assertEquals("PRODUCT101", opened(ServiceInfoActivityNew.class).getStringExtra("product_code"));
    }

    /** The feed's "Hot games" entries: Star Racer opens its detail, Castle Siege starts, Deep Dungeon opens its event page. */
    @Test
    public void feedEntriesOpenTheirDetailTheirPageOrTheGame() {
        HomePageActivityNew home = Screens.signIn("13700000012");
        RecyclerView feed = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last attached HomeTabFragmentNew; if none is found, feed stays
            // null and the next line throws.
            feed = fragment instanceof HomeTabFragmentNew && fragment.isAdded() ? fragment.getView().findViewById(R.id.base_recycler) : feed;
        }
        RecyclerView.Adapter sections = feed.getAdapter();
        // Position 1 is the first section after the header; creating and binding it by hand gives
        // its nested game list an adapter without laying out the feed.
        RecyclerView.ViewHolder row = sections.createViewHolder(feed, sections.getItemViewType(1));
        sections.bindViewHolder(row, 1);
        BaseQuickAdapter2<?, ?> games = (BaseQuickAdapter2<?, ?>) ((RecyclerView) row.itemView.findViewById(R.id.rv_game)).getAdapter();
        // The listener is called directly, with positions 0, 2 and 1; the game start at position 1
        // comes last and is checked through the product code it saves rather than through a
        // started screen.
        games.getOnItemClickListener().onItemClick(games, row.itemView, 0);
        assertEquals("PRODUCT100", opened(ServiceInfoActivityNew.class).getStringExtra("product_code"));
        games.getOnItemClickListener().onItemClick(games, row.itemView, 2);
        assertTrue(opened(WebViewActivity.class).getStringExtra(WebViewActivity.URL_EXTRA).endsWith("/events/PRODUCT102"));
        games.getOnItemClickListener().onItemClick(games, row.itemView, 1);
        // One idle round before the saved product code is read.
        Screens.idle();
        assertEquals("PRODUCT101", SharedPrefs.getValue("my_current_product_code", "")); // the connect began
    }

    /** A share's secret code copied before the home screen comes forward is read and redeemed once. */
    @Test
    public void aCopiedSecretCodeIsRedeemedOnce() {
        // The code sits between the two tildes; addSecret gives it to the server before home reads
        // the clipboard.
        String shared = "Star Racer: 复制口令打开头号云游APP查看 ~S777~";
        CloudState.INSTANCE.addSecret("S777", "PRODUCT101");
        ClipboardUtils.copy(shared);
        HomePageActivityNew home = Screens.signIn("13700000013");
        // Waits up to ten rounds for the redeem dialog.
        for (int i = 0; i < 10 && !(ShadowDialog.getLatestDialog() instanceof SecretPasswordDialog); i++) {
            Screens.idle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof SecretPasswordDialog);
        // The clipboard is emptied once the code has been read from it.
        assertEquals("", ClipboardUtils.getText());
        ShadowDialog.getLatestDialog().dismiss();
        // The same text is copied again and home is resumed; since the code was redeemed, no new
        // dialog may show and the text must stay on the clipboard.
        ClipboardUtils.copy(shared);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Screens.idle();
        Screens.idle();
        // Any new dialog would be the latest and showing; the one found here should be the first
        // dialog, dismissed above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(shared, ClipboardUtils.getText());
    }

    /** A share's text cut off after its first "~" holds no code: home reads it, redeems nothing and goes on. */
    @Test
    public void aSecretCodeCutOffAfterItsFirstTildeIsLeftAlone() {
        // Only one tilde, so there is no closed code to read.
        String cut = "Star Racer: 复制口令打开头号云游APP查看 ~S777";
        ClipboardUtils.copy(cut);
        HomePageActivityNew home = Screens.signIn("13700000014");
        // Three idle rounds for home to look at the clipboard; afterwards it must neither close
        // nor clear it.
        Screens.idle();
        Screens.idle();
        Screens.idle();
        assertFalse(home.isFinishing());
        assertEquals(cut, ClipboardUtils.getText());
    }
}
