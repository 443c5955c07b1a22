package com.lanvivia.voicemodel.ui.fragment.Voice;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.VoiceTestSupport;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.ui.fragment.Voice.Entertain.VoiceEntertainFragment;
import com.lanvivia.voicemodel.ui.fragment.Voice.Game.VoiceGameFragment;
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
        VoiceTestSupport.waitFor("rooms listed", () -> tab.getChildFragmentManager().getFragments().size() == 3
                && !rooms(tab, VoiceGroupPetFragment.class).isEmpty() && !rooms(tab, VoiceGameFragment.class).isEmpty()
                && !rooms(tab, VoiceEntertainFragment.class).isEmpty());
        assertEquals(Arrays.asList("Fun", "Games", "Groups"), VoiceTestSupport.texts(tab.getView()).subList(0, 3));
        assertEquals(Collections.singleton("Music chat"), new HashSet<>(rooms(tab, VoiceEntertainFragment.class)));
        assertEquals(Collections.singleton("Racing together"), new HashSet<>(rooms(tab, VoiceGameFragment.class)));
        assertEquals(Collections.singleton("Pet party"), new HashSet<>(rooms(tab, VoiceGroupPetFragment.class)));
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
