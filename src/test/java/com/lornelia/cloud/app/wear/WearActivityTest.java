package com.lornelia.cloud.app.wear;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvivia.voicemodel.config.AppConstants;
import com.lanvivia.voicemodel.utils.WebUtils;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.accountinfo.AccountInfoActivity;
import com.lornelia.cloud.repository.UserInfoRepository;
import com.lornelia.cloud.wiget.view.SimpleItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Avatar frames from account info: the frames listed, an owned one worn and taken off again, kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class WearActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Taps the frame at the position in the list, then the button under the preview; returns the button's text before the tap. */
    private static String wear(Activity wear, int position) {
        RecyclerView frames = wear.findViewById(R.id.recycler_view);
        frames.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        frames.layout(0, 0, 1080, 1200);
        frames.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.pause();
        String button = ((TextView) wear.findViewById(R.id.tv_save)).getText().toString();
        wear.findViewById(R.id.tv_save).performClick();
        Screens.pause();
        return button;
    }

    @Test
    public void anOwnedFrameIsWornAndTakenOffOnTheServer() {
        Activity home = Screens.signIn("13700002201");
        CloudState.INSTANCE.giveFrame("13700002201", 2);
        home.startActivity(new Intent(home, AccountInfoActivity.class));
        Activity info = Screens.start(Screens.waitForStart());
        Screens.pause();
        info.findViewById(R.id.wear_show).performClick();
        Intent intent = Screens.waitForStart();
        Activity wear = Screens.start(intent);
        Screens.pause();
        RecyclerView frames = wear.findViewById(R.id.recycler_view);
        assertEquals(2, frames.getAdapter().getItemCount());
        assertEquals(wear.getString(R.string.not_unlocked), wear(wear, 0));
        assertNull(UserInfoRepository.getUserInfo().blockingFirst().getData().getIsHead_frame());
        assertEquals(wear.getString(R.string.dress_up_now), wear(wear, 1));
        assertEquals("/img/frame-2.png", UserInfoRepository.getUserInfo().blockingFirst().getData().getIsHead_frame());
        // Back on account info, the frame shows as worn.
        wear.onBackPressed();
        // The host hands the result to the screen that started it for one (its request code 170).
        shadowOf(info).callOnActivityResult(170, shadowOf(wear).getResultCode(), shadowOf(wear).getResultIntent());
        assertEquals(info.getString(R.string.text_worn), ((SimpleItemView) info.findViewById(R.id.wear_show)).getTipText().getText().toString());
        wear = Screens.start(intent);
        Screens.pause();
        assertEquals(wear.getString(R.string.take_off_the_look), wear(wear, 1));
        assertNull(UserInfoRepository.getUserInfo().blockingFirst().getData().getIsHead_frame());
        // Entry effects and bubbles are the voice backend's own pages, each loaded when its tab shows.
        ViewPager pages = wear.findViewById(R.id.view_pager);
        pages.setCurrentItem(1);
        assertEquals(AppConstants.WEAR_DYNAMIC_PIC_URL, shadowOf(WebUtils.INST().obt()).getLastLoadedUrl());
        pages.setCurrentItem(2);
        assertEquals(AppConstants.WEAR_BUBBLES_URL, shadowOf(WebUtils.INST().obt()).getLastLoadedUrl());
    }
}
