/*
 * Runs BannerManager through three downloads against the local server. The first, with true, fills
 * DaoManager's default banner list. The second runs with ConfigManager's server property pointed
 * at an address where the download is expected to fail; loadBanner for "service" then shows the
 * stored default banner. The third, with the server restored, stores the banner list, after which
 * "service" shows its own banner with a picture and "home" shows an auto-play Banner. Waits go
 * through EasdkWait.until.
 */
package com.obtaren;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ObtarenBannerConfig;
import com.obtaren.easdk.R;
import com.obtaren.easdk.banner.BannerManager;
import com.obtaren.easdk.db.DaoManager;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {

    @Test
    public void bannersDownloadAndShowWithTheDefaultsWhenTheDownloadFails() throws Exception {
        // The base URL is kept so the finally block below can restore the property after the
        // failing download.
        String server = LocalServer.start().baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        ObtarenAgent.track(context, "tab_home");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerManager manager = new BannerManager();
        manager.downloadBannerList(true);
        EasdkWait.until("the default banners", () -> !DaoManager.getInstance().queryDefaultBannerList().isEmpty());
        EasdkWait.worker();

        System.setProperty(ConfigManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            manager.downloadBannerList(false);
            // Nothing signals the failed download, so the test sleeps a fixed half second; the
            // finally block restores the server even if the call throws.
            Thread.sleep(500);
        } finally {
            System.setProperty(ConfigManager.SERVER_PROPERTY, server);
        }
        FrameLayout fallback = new FrameLayout(activity);
        manager.loadBanner(new ObtarenBannerConfig("service"), fallback);
        // Each banner container is taken as loaded once it holds one child.
        EasdkWait.until("the default banner", () -> fallback.getChildCount() == 1);
        assertTrue(TriggerDialogTest.shows(fallback, "Play on any phone"));

        manager.downloadBannerList(false);
        EasdkWait.until("the banners", () -> !DaoManager.getInstance().queryBannerList().isEmpty());
        EasdkWait.worker();
        FrameLayout service = new FrameLayout(activity);
        manager.loadBanner(new ObtarenBannerConfig("service"), service);
        EasdkWait.until("the service banner", () -> service.getChildCount() == 1);
        assertTrue(TriggerDialogTest.shows(service, "Members play first"));
        assertNotNull(((ImageView) service.findViewById(R.id.ea_picture)).getDrawable());

        FrameLayout home = new FrameLayout(activity);
        manager.loadBanner(new ObtarenBannerConfig("home"), home);
        EasdkWait.until("the auto-play banner", () -> home.getChildCount() == 1);
        Banner banner = home.findViewById(R.id.banner);
        // The auto-play Banner is expected to hold two children.
        assertEquals(2, banner.getChildCount());
    }
}
