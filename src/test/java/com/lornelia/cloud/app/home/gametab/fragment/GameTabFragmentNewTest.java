package com.lornelia.cloud.app.home.gametab.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static org.junit.Assert.assertTrue;

/** The game library tab: the server's tabs, each page's lists, ranks and categories. */
@RunWith(RobolectricTestRunner.class)
public class GameTabFragmentNewTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Shows the library's page and checks that it shows the expected texts (within a few seconds). */
    private static void page(Fragment library, int index, String expected) {
        ViewPager pager = library.getView().findViewById(R.id.vp_game);
        pager.setCurrentItem(index, false);
        String texts = "";
        for (int i = 0; i < 15 && !texts.contains(expected); i++) {
            Screens.idle();
            texts = Screens.texts(library.getView());
        }
        assertTrue(texts, texts.contains(expected));
    }

    @Test
    public void theLibraryShowsItsListsRanksAndCategories() {
        HomePageActivityNew home = Screens.signIn("13700000031");
        ((BottomBar) home.findViewById(R.id.bottom_bar_home)).getTab(1).performClick();
        Fragment library = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            library = fragment instanceof GameTabFragmentNew ? fragment : library;
        }
        page(library, 0, "  Picks\n  Ranks\n  Categories\n  Library picks\n  Star Racer\n  Castle Siege\n  Deep Dungeon\n");
        page(library, 1, "Most played\n  Newest\n  Star Racer\n  Star Racer in the cloud\n  Start game\n  Castle Siege\n");
        page(library, 2, "Racing\n  Strategy\n  Role play\n  Star Racer\n  Star Racer in the cloud\n  Racing\n");
    }
}
