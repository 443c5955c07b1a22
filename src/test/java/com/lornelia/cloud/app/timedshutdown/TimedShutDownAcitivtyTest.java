/*
 * Checks the timed shutdown list, opened from settings, against the local server. rows renders the
 * list as text, marking the selected row with an asterisk. saved reads back what the server
 * stores. The test checks the server's initial 15-minute choice. It then picks the second row and
 * sees timeout 30 with off type 1 sent. Finally it picks the custom row, types 2, and sees timeout
 * 120 with off type 4.
 */
package com.lornelia.cloud.app.timedshutdown;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.setting.SettingActivity;
import com.lornelia.cloud.util.ApiManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The timed shutdown, opened from settings: the server's current choice; a choice is sent and shown. */
@RunWith(RobolectricTestRunner.class)
public class TimedShutDownAcitivtyTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** The rows' texts, the chosen one marked with "*", once they show the text (a few seconds at most). */
    private static String rows(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.view_recycler);
        StringBuilder rows = new StringBuilder();
        // Rebuilds the text after every idle so it reflects the latest binding. After ten idles it
        // returns whatever was built last, and the caller's assertion then fails.
        for (int i = 0; i < 10 && !rows.toString().contains(text); i++) {
            Screens.idle();
            rows.setLength(0);
            for (int j = 0; j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                // Only rows currently attached to the RecyclerView are read, each ending with a
                // bar.
                rows.append(row.findViewById(R.id.img_select).getVisibility() == View.VISIBLE ? "*" : "").append(Screens.texts(row).trim()).append('|');
            }
        }
        // Collapses runs of whitespace, so a row whose texts sit on separate lines reads like "15
        // minutes Default".
        return rows.toString().replaceAll("\\s+", " ");
    }

    private static String saved() {
        // Blocks on the first response. The data prints as a map, for example {timeout=30,
        // off_type=1}.
        return ApiManager.INSTANCE.getBusinessCenterApi().getHangUpTime().blockingFirst().getData().toString();
    }

    @Test
    public void theServersChoiceShowsAndAFixedOrCustomChoiceIsSentAndShown() {
        Activity home = Screens.signIn("13700001501");
        home.startActivity(new Intent(home, SettingActivity.class));
        Activity settings = Screens.start(Screens.waitForStart());
        Screens.idle();
        Screens.idle();
        Screens.idle();
        // The three idles above let settings finish its pending work before the shutdown row is
        // tapped.
        settings.findViewById(R.id.settingAct_regular_shutdown).performClick();
        Activity shutdown = Screens.start(Screens.waitForStart());
        assertEquals("*15 minutes Default|30 minutes|45 minutes|60 minutes|Custom|Never|", rows(shutdown, "*15"));
        RecyclerView list = shutdown.findViewById(R.id.view_recycler);
        list.getChildAt(1).performClick();
        assertEquals("15 minutes Default|*30 minutes|45 minutes|60 minutes|Custom|Never|", rows(shutdown, "*30"));
        assertEquals("{timeout=30, off_type=1}", saved());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(shutdown.getString(R.string.setting_succ)));
        list.getChildAt(4).performClick();
        Screens.type(shutdown, R.id.et_txt, "2");
        shutdown.findViewById(R.id.tv_ok).performClick();
        // The custom value 2 is shown in the custom row and sent as timeout 120, which is 2 × 60,
        // with off type 4.
        assertEquals("15 minutes Default|30 minutes|45 minutes|60 minutes|*Custom (2小时)|Never|", rows(shutdown, "*Custom"));
        assertEquals("{timeout=120, off_type=4}", saved());
    }
}
