/*
 * Checks, under Robolectric against the local server, that the game library tab's three pages show
 * the expected lists, ranks and categories, and that the rank and category adapters leave no stale
 * tags on a reused row. page switches the tab's pager and polls the fragment's texts until they
 * hold the expected run of lines. tagsOnOneRow binds one view holder to two games in turn, as a
 * scrolling list would, and reports how many tag views each bind left.
 */
package com.lornelia.cloud.app.home.gametab.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.about.AboutUsActivity;
import com.lornelia.cloud.app.home.game.adapter.GameCategoryRightAdapter;
import com.lornelia.cloud.app.home.game.adapter.GameRankAdapter;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.bean.GameCategoryBean;
import com.lornelia.cloud.bean.GameRankBean;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game library tab: the server's tabs, each page's lists, ranks and categories. */
@RunWith(RobolectricTestRunner.class)
public class GameTabFragmentNewTest {

    /**
     * Runs once before any test in the class, so the property is set and the local server started
     * before the first screen is made.
     */
    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Shows the library's page and checks that it shows the expected texts (within a few seconds). */
    private static void page(Fragment library, int index, String expected) {
        // The library fragment must already have its view; with a null fragment or view this line
        // throws before any assertion.
        ViewPager pager = library.getView().findViewById(R.id.vp_game);
        // Passing false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(index, false);
        String texts = "";
        // Up to 15 passes, each calling Screens.idle and then reading the view's texts again; the
        // loop stops as soon as the expected run appears, so a fast page costs one pass.
        for (int i = 0; i < 15 && !texts.contains(expected); i++) {
            Screens.idle();
            texts = Screens.texts(library.getView());
        }
        // The texts are the assertion message, so a failure prints what the page actually showed.
        assertTrue(texts, texts.contains(expected));
    }

    @Test
    public void theLibraryShowsItsListsRanksAndCategories() {
        // Signs this phone in and returns the home screen the tests below work on.
        HomePageActivityNew home = Screens.signIn("13700000031");
        ((BottomBar) home.findViewById(R.id.bottom_bar_home)).getTab(1).performClick();
        // Keeps the last GameTabFragmentNew among the manager's fragments; if none is found it
        // stays null and page fails at getView.
        Fragment library = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            library = fragment instanceof GameTabFragmentNew ? fragment : library;
        }
        // Page 0's text starts with the three tab titles and then the picks list; matching is by
        // substring, so other texts may come before or after.
        page(library, 0, "  Picks\n  Ranks\n  Categories\n  Library picks\n  Star Racer\n  Castle Siege\n  Deep Dungeon\n");
        // Page 1 shows the rank kinds and then each ranked game's name, description and start
        // button, in that order.
        page(library, 1, "Most played\n  Newest\n  Star Racer\n  Star Racer in the cloud\n  Start game\n  Castle Siege\n");
        page(library, 2, "Racing\n  Strategy\n  Role play\n  Star Racer\n  Star Racer in the cloud\n  Racing\n");
    }

    @Test
    public void aRecycledRankOrCategoryRowShowsNoTagsForAGameWithout() {
        // GameInfo is an inner class, so each instance is made through this enclosing
        // GameRankBean.
        GameRankBean rank = new GameRankBean();
        List<GameRankBean.GameInfo> ranked = new ArrayList<>();
        // The first game has one tag, Racing, and the second an empty tag list.
        for (List<String> tags : Arrays.asList(Arrays.asList("Racing"), new ArrayList<String>())) {
            GameRankBean.GameInfo game = rank.new GameInfo();
            game.setTags(tags);
            ranked.add(game);
        }
        // "1 then 0" means the first bind added one tag view and the second bind, on the same row,
        // removed it rather than keeping it.
        assertEquals("1 then 0", tagsOnOneRow(new GameRankAdapter(ranked)));
        // The category games come from JSON; the second object is empty, so Gson sets none of its
        // fields, its tags included.
        List<GameCategoryBean.GameInfo> category = new Gson().fromJson("[{\"tags\":\"Racing\",\"tags_arr\":[\"Racing\"]},{}]",
                new TypeToken<List<GameCategoryBean.GameInfo>>() {
                }.getType());
        assertEquals("1 then 0", tagsOnOneRow(new GameCategoryRightAdapter(category)));
    }

    /** Binds the first game to a row, then the same row to the second game, as a scrolled list does; the tags shown each time. */
    @SuppressWarnings("unchecked")
    private static String tagsOnOneRow(BaseQuickAdapter2 adapter) {
        // A RecyclerView needs a context; a set-up AboutUsActivity supplies one, and the list is
        // only the parent the row is inflated into.
        RecyclerView list = new RecyclerView(Robolectric.setupActivity(AboutUsActivity.class));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The row is made for the view type of position 0 and then reused for position 1, which
        // assumes both games share that type.
        BaseViewHolder2 row = (BaseViewHolder2) adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        int first = ((ViewGroup) row.getView(R.id.ll_tags)).getChildCount();
        // Binding the same holder again is what a recycled row goes through; only the child count
        // of ll_tags after each bind is compared.
        adapter.bindViewHolder(row, 1);
        return first + " then " + ((ViewGroup) row.getView(R.id.ll_tags)).getChildCount();
    }
}
