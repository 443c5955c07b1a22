/*
 * Exercises the mine tab of a fresh account against the local server. mineTab signs in, taps the
 * fourth bottom tab and waits for the page's text, so each test starts from the rendered tab. The
 * tests check the rendered texts and follow entries through click, which climbs to the nearest
 * clickable parent. They drive the clipboard redeem by pausing and resuming home, and answer
 * picker and permission requests by hand. Effects are confirmed by asking the server through
 * ApiManager, not only by reading the screen.
 */
package com.lornelia.cloud.app.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.home.activity.WalletActivity;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.nio.file.Files;

import localserver.CloudState;
import localserver.LocalServer;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab of a signed-in user: the profile and entries from the server, redeeming a copied code, the background picture. */
@RunWith(RobolectricTestRunner.class)
public class MineTabFragmentTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Signs the phone in and opens the mine tab as the user does; returns it once the server's page shows. */
    private static MineTabFragment mineTab(String phone) {
        HomePageActivityNew home = Screens.signIn(phone);
        ((BottomBar) home.findViewById(R.id.bottom_bar_home)).getTab(3).performClick();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineTabFragment) {
                // Waits up to fifteen rounds for the "My services" label; the fragment is returned
                // even if the text never comes.
                for (int i = 0; i < 15 && !Screens.texts(fragment.getView()).contains("My services"); i++) {
                    Screens.idle();
                }
                return (MineTabFragment) fragment;
            }
        }
        // Reached only if no MineTabFragment is attached after the tap.
        throw new AssertionError("no mine tab");
    }

    @Test
    public void theTabShowsTheServersProfileAndItsEntriesOpenTheirScreens() {
        MineTabFragment mine = mineTab("13700001101");
        // The tab's whole text in view order: the phone as the name, the default signature, six
        // counters, then the entries.
        assertEquals("  13700001101\n  No signature yet\n  0\n  0\n  1000\n  0\n  0\n  0\n  My services\n  Wallet\n  Check in\n  Help\n",
                Screens.texts(mine.getView()));
        // the voice server's levels draw the rich badge, with no error toast
        ViewGroup rich = mine.getView().findViewById(R.id.ll_rich);
        // Polls up to ten rounds until the badge has any child.
        for (int i = 0; i < 10 && rich.getChildCount() == 0; i++) {
            Screens.idle();
        }
        assertEquals(2, rich.getChildCount());
        // No toast was shown at all, so no error was reported.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(WalletActivity.class.getName(), click(mine.getView(), "Wallet").getComponent().getClassName());
        // The help entry passes a bare page name, not a full URL.
        assertEquals("help.html", click(mine.getView(), "Help").getStringExtra(WebViewActivity.URL_EXTRA));
    }

    @Test
    public void aCopiedRedeemCodeIsOfferedOnReturnAndTakenOnConfirm() {
        CloudState.INSTANCE.addRedeemCode("GIFT1102", 50);
        MineTabFragment mine = mineTab("13700001102");
        Activity home = mine.getActivity();
        ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", "GIFT1102"));
        home.findViewById(R.id.lay_mine_integral).performClick();
        assertEquals(WebViewActivity.class.getName(), Screens.waitForStart().getComponent().getClassName());
        // Back from the records page: the tab reads the clipboard and asks the server about the code.
        getInstrumentation().callActivityOnPause(home);
        getInstrumentation().callActivityOnResume(home);
        // dialogShows waits for the dialog saying the copied code is valid.
        assertTrue(dialogShows(home.getString(R.string.text_has_valid_exchange_code)));
        // Tapping OK submits the code, and the success dialog follows.
        Screens.tap(home, R.string.ok);
        assertTrue(dialogShows(home.getString(R.string.text_exchange_success)));
        // The server's balance now holds the code's 50 beans.
        assertEquals("50", ApiManager.INSTANCE.getGatewayApi().getWalletInfo().blockingFirst().getData().getBean());
    }

    @Test
    public void aPickedBackgroundIsUploadedAndKeptOnTheServer() throws Exception {
        MineTabFragment mine = mineTab("13700001103");
        // Granted before the tap, unlike the last test, where the permission request is answered
        // by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        mine.getView().findViewById(R.id.iv_background).performClick();
        // The system's picker answers the picker's request (code 23) with a picture.
        File picture = File.createTempFile("background", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The result is handed to the fragment found by this tag on the platform fragment manager,
        // not the support one.
        mine.getActivity().getFragmentManager().findFragmentByTag("com.dalong.matisse.result")
                .onActivityResult(23, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String background = null;
        // Asks the server's mine page, up to ten rounds, until it reports a background; "2" is
        // passed as it stands.
        for (int i = 0; i < 10 && background == null; i++) {
            Screens.idle();
            background = ApiManager.INSTANCE.getGatewayApi().getMinePageInfo("2", "").blockingFirst().getData().getAvatar_background();
        }
        // The server keeps the upload under /img/; a background that never arrived makes
        // startsWith throw.
        assertTrue(background, background.startsWith("/img/"));
    }

    @Test
    public void allowingStorageWhenAskedForTheBackgroundOpensThePicker() {
        MineTabFragment mine = mineTab("13700001104");
        Activity home = mine.getActivity();
        mine.getView().findViewById(R.id.iv_background).performClick();
        Screens.idle();
        // The user allows what the system asks for, and the system answers the home screen.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The results array assumes exactly two permissions were asked for, both granted.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The fragment found under the picker's tag shows that the grant led on to the picker.
        assertNotNull(home.getFragmentManager().findFragmentByTag("com.dalong.matisse.result"));
    }

    /** Taps the entry that shows the text (its nearest clickable view); returns the screen then started. */
    private static Intent click(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given text; found.get(0) throws if there is no
        // match.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        // No stop other than a clickable view: the loop ends only when an ancestor is clickable.
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        return Screens.waitForStart();
    }

    /** Whether the latest dialog shows the text, after waiting a few seconds at most. */
    private static boolean dialogShows(String text) {
        // Up to ten rounds while the latest dialog lacks the text; a dialog shown meanwhile
        // becomes the one being checked.
        for (int i = 0; i < 10 && !Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text); i++) {
            Screens.idle();
        }
        // Both showing and holding the text, so a dismissed dialog with the text does not count.
        return ShadowDialog.getLatestDialog().isShowing() && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }
}
