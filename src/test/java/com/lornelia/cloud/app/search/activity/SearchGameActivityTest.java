/*
 * Checks search against the local server, from the home feed's search bar: the hot list, hints
 * while typing, results, the empty state with suggestions, and the recent searches kept when the
 * screen opens again. shown polls a view's texts until they hold an expected text; search types a
 * word and fires the keyboard's search action.
 */
package com.lornelia.cloud.app.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.home.fragment.HomeTabFragmentNew;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

/** Search, opened from the home feed's search bar: hints, results, the empty state and the recent searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchGameActivityTest {

    /**
     * Runs once before the class's test, so the property and the local server are set before
     * sign-in.
     */
    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** The texts of the view once they hold the expected text (a few seconds at most). */
    private static String shown(Activity screen, int id, String expected) {
        String texts = "";
        // Up to 15 passes, each idling then reading the view's texts; it returns whatever it last
        // read, so the caller's assertEquals reports a mismatch.
        for (int i = 0; i < 15 && !texts.contains(expected); i++) {
            Screens.idle();
            texts = Screens.texts(screen.findViewById(id));
        }
        return texts;
    }

    private static void search(Activity screen, String word) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(word);
        // Fires IME_ACTION_SEARCH on the box the way the keyboard's search key would; setting the
        // text alone only brings hints.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsHintsResultsTheEmptyStateAndKeepsRecentSearches() {
        HomePageActivityNew home = Screens.signIn("13700000041");
        View feed = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last added HomeTabFragmentNew; the search bar is clicked on
            // it.
            feed = fragment instanceof HomeTabFragmentNew && fragment.isAdded() ? fragment.getView() : feed;
        }
        feed.findViewById(R.id.fl_search_bar).performClick();
        // The intent is kept so the same search screen can be started again later.
        Intent open = Screens.waitForStart();
        Activity search = Screens.start(open);
        assertEquals("  Star Racer\n  Castle Siege\n  Deep Dungeon\n", shown(search, R.id.rv_hot, "Deep Dungeon"));
        ((EditText) search.findViewById(R.id.et_search)).setText("castle");
        assertEquals("  Castle Siege\n", shown(search, R.id.rv_hint, "Castle Siege"));
        search(search, "castle");
        assertEquals("  Castle Siege\n", shown(search, R.id.rv_result, "Castle Siege"));
        // No game matches "chess", so the empty text shows and the result list offers suggestions
        // instead.
        search(search, "chess");
        assertEquals("  No game matches your search\n", shown(search, R.id.tv_empty, "No game"));
        assertEquals("  You may like\n  Star Racer\n  Racing\n  Castle Siege\n  Strategy\n  Deep Dungeon\n  Role play\n",
                shown(search, R.id.rv_result, "Deep Dungeon")); // the games the user may like instead

        // A second start from the same intent shows the history, newest first: "chess" came after
        // "castle".
        Activity again = Screens.start(open);
        assertEquals("  chess\n  castle\n", Screens.texts(again.findViewById(R.id.ll_history)));
        // Clearing empties the history list and hides its title.
        again.findViewById(R.id.tv_clear_history).performClick();
        assertEquals("", Screens.texts(again.findViewById(R.id.ll_history)));
        assertEquals(View.GONE, again.findViewById(R.id.ll_history_title).getVisibility());
    }
}
