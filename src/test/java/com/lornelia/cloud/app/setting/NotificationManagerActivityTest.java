/*
 * Checks the notification switches screen opened from settings. Unchecking the activity switch
 * turns push off in NotificationSettings. Restarting the screen from the same intent shows the
 * stored states. Then the shadow NotificationManager reports system notifications off. The screen,
 * started again, shows both switches off, and a tap on one leaves it off and opens a dialog
 * instead.
 */
package com.lornelia.cloud.app.setting;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.util.NotificationSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification switches, opened from settings: saved and read back; they need the system's notifications on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationManagerActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void notificationSwitchesAreSavedAndReadBackAndNeedTheSystemPermission() {
        Activity home = Screens.signIn("13700001303");
        home.startActivity(new Intent(home, SettingActivity.class));
        // Three idles run the settings screen's pending main-looper work before its notification
        // row is tapped.
        Activity settings = Screens.start(Screens.waitForStart());
        Screens.idle();
        Screens.idle();
        Screens.idle();
        settings.findViewById(R.id.settingAct_notification_manager).performClick();
        // The same intent is kept so the screen can be started anew three times, each reading the
        // saved state afresh.
        Intent intent = Screens.waitForStart();
        Activity notifications = Screens.start(intent);
        CheckBox activity = notifications.findViewById(R.id.cb_activity);
        assertTrue(activity.isChecked());
        activity.performClick();
        assertFalse(NotificationSettings.isPushEnabled());
        // A new screen instance shows the checked states from what was saved, not from the views
        // the click changed.
        notifications = Screens.start(intent);
        assertFalse(((CheckBox) notifications.findViewById(R.id.cb_activity)).isChecked());
        assertTrue(((CheckBox) notifications.findViewById(R.id.cb_game_notification)).isChecked());

        // With the system's notifications off, both switches show off, and turning one on asks to open them.
        shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        notifications = Screens.start(intent);
        CheckBox game = notifications.findViewById(R.id.cb_game_notification);
        assertFalse(game.isChecked());
        Screens.idle();
        Screens.idle();
        Screens.idle();
        game.performClick();
        // With system notifications off, the tap must not turn the switch on; the latest dialog's
        // text is checked for the expected string.
        assertFalse(game.isChecked());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("通知栏权限"));
    }
}
