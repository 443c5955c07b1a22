/*
 * Checks that a web tab the local server adds appears after the home screen's own tabs, and that
 * tapping it shows a WebViewFragment whose WebView loads that tab's page. The class setup
 * registers the tab on the shared CloudState before the test signs in, so the home screen built by
 * the sign-in reads it.
 */
package com.lornelia.cloud.app.webview;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.CloudState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home tab that the server makes a web page: the page loads in the tab. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @BeforeClass
    public static void host() {
        // Runs WebViewActivityTest's setup first, and its page() is then both the address
        // registered here and the one compared with what the WebView loaded.
        WebViewActivityTest.host();
        CloudState.INSTANCE.addWebTab("Events", WebViewActivityTest.page());
    }

    @Test
    public void theServersWebTabLoadsItsPage() {
        HomePageActivityNew home = Screens.signIn("13700001241");
        BottomBar bar = home.findViewById(R.id.bottom_bar_home);
        // The server's tab is listed fifth, after the four fixed ones, so it sits at index 4 on
        // the bar below.
        assertEquals("  Discover\n  Game library\n  Voice rooms\n  Mine\n  Events\n", Screens.texts(bar));
        bar.getTab(4).performClick();
        Screens.idle();
        WebViewFragment tab = null;
        // Keeps the last WebViewFragment in the manager's list; if none is found, tab stays null
        // and the next line fails with a NullPointerException rather than an assertion message.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof WebViewFragment ? (WebViewFragment) fragment : tab;
        }
        assertTrue(tab.isVisible());
        // The WebView is read as the first child of the fl_webview container, and its shadow
        // reports the URL it last loaded.
        WebView page = (WebView) ((ViewGroup) tab.getView().findViewById(R.id.fl_webview)).getChildAt(0);
        assertEquals(WebViewActivityTest.page(), shadowOf(page).getLastLoadedUrl());
    }
}
