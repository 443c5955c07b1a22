/*
 * Tests the home screen after sign-in against the local server, mostly by waiting for dialogs. The
 * helper shown polls Robolectric's list of shown dialogs for a type, and signIn uses it to return
 * after the daily check-in dialog appears, so the tests start from the same point. The check-in
 * test follows the pop-ups in turn: check-in, award, ad, then youth mode. It ends by asserting
 * that the ad appeared once in all. The x86 test sets the supported ABIs before signing in and
 * expects the update dialog.
 */
package com.lornelia.cloud.app.home;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.home.dialog.X86apkUpdateDialog;
import com.lornelia.cloud.app.home.fragment.HomeTabFragmentNew;
import com.lornelia.cloud.app.home.module.HomeModuleAdapter2;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.adbanner.AdBannerDialog;
import com.lornelia.cloud.wiget.dialog.DailyCheckAwardDialog;
import com.lornelia.cloud.wiget.dialog.DailyCheckDialog;
import com.lornelia.cloud.wiget.dialog.YouthModeDialog;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen after an SMS sign-in on the local server: its tabs, its feed, the daily check-in and the pop-up ad. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityNewTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Signs the phone in on the sign-in screen; returns the home screen, once its daily check-in shows. */
    private static HomePageActivityNew signIn(String phone) {
        HomePageActivityNew home = Screens.signIn(phone);
        // The returned list is discarded; the call only waits, and it does not fail if the dialog
        // never shows.
        shown(DailyCheckDialog.class);
        return home;
    }

    /** The dialogs of the type shown so far, after running the looper and the network until one shows (a few seconds at most). */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> dialogs = new ArrayList<>();
        // At most ten rounds, ending after the first round that finds a dialog of the type, so no
        // dialog is added twice.
        for (int i = 0; i < 10 && dialogs.isEmpty(); i++) {
            Screens.idle();
            // getShownDialogs also lists dialogs already dismissed, which is what lets the last
            // count include the closed ad.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog)) {
                    dialogs.add((T) dialog);
                }
            }
        }
        return dialogs;
    }

    @Test
    public void theServersTabsShowAndSwitch() {
        HomePageActivityNew home = signIn("13700000001");
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        // The four tab titles in bar order; index 1 below is the game library and index 0 is
        // discover.
        assertEquals("  Discover\n  Game library\n  Voice rooms\n  Mine\n", Screens.texts(bar));
        bar.getTab(1).performClick();
        assertTrue(home.isGameTabShowing());
        bar.getTab(0).performClick();
        // Back on tab 0, the pager returns to its first page.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.homeact_viewPager)).getCurrentItem());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFeedShowsTheServersSectionsInTheirKinds() {
        View feed = null;
        for (Fragment fragment : signIn("13700000002").getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last attached HomeTabFragmentNew.
            feed = fragment instanceof HomeTabFragmentNew && fragment.isAdded() ? fragment.getView() : feed;
        }
        // The banner's first child is its pager; a count of two means two banners.
        assertEquals(2, ((ViewPager) ((ViewGroup) feed.findViewById(R.id.banner_head)).getChildAt(0)).getAdapter().getCount());
        assertEquals(View.GONE, feed.findViewById(R.id.layout_recent_games).getVisibility()); // no game played yet
        RecyclerView sections = feed.findViewById(R.id.base_recycler);
        RecyclerView.Adapter adapter = sections.getAdapter();
        List<String> rows = new ArrayList<>();
        // Data index i is adapter position i + 1, because position 0 is the header.
        for (int i = 0; i < ((HomeModuleAdapter2) adapter).getData().size(); i++) {
            // Each row (after the header) bound as the list binds it: how it lays its games out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(sections, adapter.getItemViewType(i + 1));
            adapter.bindViewHolder(row, i + 1);
            RecyclerView.LayoutManager games = ((RecyclerView) row.itemView.findViewById(R.id.rv_game)).getLayoutManager();
            // Each row is labelled by its section name and the layout of its game list: a grid
            // with its span count, a horizontal row, or a vertical list.
            rows.add(((HomeModuleAdapter2) adapter).getData().get(i).getService_name() + ": " + (games instanceof GridLayoutManager
                    ? "grid " + ((GridLayoutManager) games).getSpanCount()
                    : ((LinearLayoutManager) games).getOrientation() == LinearLayoutManager.HORIZONTAL ? "row" : "list"));
        }
        assertEquals("[Hot games: grid 2, New releases: grid 3, Featured: row, All games: list]", rows.toString());
    }

    @Test
    public void checkingInRecordsTheDayAndShowsTheAwardThenThePopUpAdOnce() {
        signIn("13700000003");
        // The check-in dialog that signIn already waited for is taken from the shown list.
        DailyCheckDialog check = shown(DailyCheckDialog.class).get(0);
        assertTrue(Screens.texts(check.getWindow().getDecorView()).contains("Day 1: 10 beans"));
        // Confirming checks the user in, and the award dialog follows.
        check.findViewById(R.id.tv_confirm).performClick();
        DailyCheckAwardDialog award = shown(DailyCheckAwardDialog.class).get(0);
        // Asks the server directly, blocking on the first response, so the day is proven recorded
        // and not only shown.
        assertEquals(1, ApiManager.INSTANCE.getBusinessCenterApi().getDailyCheckList().blockingFirst().getData().getToday_is_checkin());
        assertEquals("10 beans", ((TextView) award.findViewById(R.id.tv_award_a)).getText().toString());
        award.dismiss();
        // The ad is looked for only after the award is dismissed.
        AdBannerDialog ad = shown(AdBannerDialog.class).get(0);
        assertEquals("Weekend event", ad.getAdInfos().get(0).getTitle());
        ad.findViewById(R.id.iv_ad_close).performClick();
        // The youth-mode prompt after the ad is dismissed before the ad dialogs are counted.
        shown(YouthModeDialog.class).get(0).dismiss();
        // One means the ad did not show again after it was closed.
        assertEquals(1, shown(AdBannerDialog.class).size());
    }

    @Test
    public void onAnX86DeviceTheUpdateFetchesItsPackageOverHttps() {
        // Set before sign-in, so home finds an x86 device when it offers the update.
        ShadowBuild.setSupportedAbis(new String[]{"x86_64", "x86"});
        Screens.signIn("13700000004");
        String url = shown(X86apkUpdateDialog.class).get(0).getDownloadUrl();
        assertTrue(url, url.startsWith("https://"));
    }
}
