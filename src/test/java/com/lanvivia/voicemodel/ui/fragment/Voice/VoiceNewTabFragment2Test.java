/*
 * Checks the voice tab's pages and their room lists. rooms goes through the tab's attached child
 * fragments of one page class, and collect walks each page's view tree. Together they gather the
 * names of every EntertainModel.Room held by a RecyclerView whose adapter is a BaseQuickAdapter.
 * One test checks the tab titles and each page's rooms. One switches tags faster than answers
 * arrive and expects no stale rooms. One binds the room grid adapter directly to check a reused
 * cell.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.ui.fragment.Voice.Entertain.VoiceEntertainFragment;
import com.lanvivia.voicemodel.ui.fragment.Voice.Game.VoiceGameFragment;
import com.lanvivia.voicemodel.ui.fragment.Voice.GroupPet.RoomGridAdapter;
import com.lanvivia.voicemodel.ui.fragment.Voice.GroupPet.VoiceGroupPetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceNewTabFragment2Test {

    @Before
    public void setUp() {
        VoiceTestSupport.init("tab-user");
    }

    @After
    public void tearDown() {
        VoiceTestSupport.closeAll();
    }

    /** The voice tab shows the server's tabs, each page listing the rooms of its kind. */
    @Test
    public void tabsListTheRoomsOfEachKind() {
        VoiceNewTabFragment2 tab = VoiceTestSupport.openVoiceTab();
        // All three pages must be attached and each must hold at least one room; counting
        // fragments alone would pass before the lists are filled.
        VoiceTestSupport.waitFor("rooms listed", () -> tab.getChildFragmentManager().getFragments().size() == 3
                && !rooms(tab, VoiceGroupPetFragment.class).isEmpty() && !rooms(tab, VoiceGameFragment.class).isEmpty()
                && !rooms(tab, VoiceEntertainFragment.class).isEmpty());
        // The tab titles are taken as the first three texts of the tab's view tree, in order;
        // subList throws if fewer than three texts are found.
        assertEquals(Arrays.asList("Fun", "Games", "Groups"), VoiceTestSupport.texts(tab.getView()).subList(0, 3));
        // Comparing as sets ignores order and repeats, so each page must hold exactly that one
        // distinct name but may list it more than once.
        assertEquals(Collections.singleton("Music chat"), new HashSet<>(rooms(tab, VoiceEntertainFragment.class)));
        assertEquals(Collections.singleton("Racing together"), new HashSet<>(rooms(tab, VoiceGameFragment.class)));
        assertEquals(Collections.singleton("Pet party"), new HashSet<>(rooms(tab, VoiceGroupPetFragment.class)));
    }

    /** Tags switched faster than the server answers: the list shows only the rooms of the tag now chosen. */
    @Test
    public void aTagLeftBeforeItsRoomsArriveAddsNoneToTheNextTag() throws Exception {
        VoiceNewTabFragment2 tab = VoiceTestSupport.openVoiceTab();
        VoiceTestSupport.waitFor("game rooms listed", () -> !rooms(tab, VoiceGameFragment.class).isEmpty());
        // The loop keeps the last VoiceGameFragment it meets, and games stays null if none is
        // attached.
        Fragment games = null;
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            games = fragment instanceof VoiceGameFragment ? fragment : games;
        }
        RecyclerView tags = games.getView().findViewById(R.id.tag_recycler);
        BaseQuickAdapter<?, ?> tagAdapter = (BaseQuickAdapter<?, ?>) tags.getAdapter();
        // The item listener is called directly, so both tag changes happen at once, before either
        // page of rooms can arrive.
        tagAdapter.getOnItemClickListener().onItemClick(tagAdapter, tags, 1); // "Pets": a game room
        tagAdapter.getOnItemClickListener().onItemClick(tagAdapter, tags, 2); // "Chat": none
        // Twenty rounds of a 100 ms sleep and an idle give about two seconds for both answers to
        // land on the main looper in whatever order they finish; the first tag's late answer must
        // then have added nothing.
        for (int i = 0; i < 20; i++) { // both pages answer
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.emptyList(), rooms(tab, VoiceGameFragment.class));
    }

    /** A cell recycled from a custom room with a caption to one without shows no caption. */
    @Test
    public void aRecycledCustomCellShowsOnlyItsOwnCaption() {
        // The adapter is used without any fragment; the RecyclerView with a two-column grid only
        // gives the holder a parent to inflate into.
        RoomGridAdapter adapter = new RoomGridAdapter();
        RecyclerView list = new RecyclerView(VoiceTestSupport.host());
        list.setLayoutManager(new GridLayoutManager(VoiceTestSupport.host(), 2));
        list.setAdapter(adapter);
        adapter.setNewData(Arrays.asList(customRoom("Party night"), customRoom("")));
        // One holder is bound first to the captioned room and then to the one with an empty
        // caption, as reuse on scrolling would do, so any caption left from the first bind would
        // show.
        BaseViewHolder cell = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(cell, 0);
        adapter.bindViewHolder(cell, 1);
        assertEquals("", ((TextView) cell.getView(R.id.tv_custom)).getText().toString());
    }

    /**
     * Builds a room by parsing JSON, as a server answer would be; the caption is pasted into the
     * string unescaped, so it must not contain quotes or backslashes.
     */
    private static EntertainModel.Room customRoom(String caption) {
        return new Gson().fromJson("{\"room_name\":\"Pet party\",\"user\":{\"realName\":\"Lin\"},"
                + "\"roomGroupEntertainment\":{\"url\":\"custom.png\",\"description\":\"" + caption + "\"}}", EntertainModel.Room.class);
    }

    /** The names of the rooms that the lists of the tab's page of the given kind hold. */
    private static List<String> rooms(VoiceNewTabFragment2 tab, Class<? extends Fragment> page) {
        List<String> names = new ArrayList<>();
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                collect(fragment.getView(), names);
            }
        }
        return names;
    }

    /**
     * Depth-first over the view tree. A RecyclerView's adapter data is read in full, not just its
     * laid-out rows, and its children are then searched as well, so nested lists are found. Items
     * that are not rooms are skipped.
     */
    private static void collect(View view, List<String> names) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getData()) {
                if (item instanceof EntertainModel.Room) {
                    names.add(((EntertainModel.Room) item).getRoom_name());
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
