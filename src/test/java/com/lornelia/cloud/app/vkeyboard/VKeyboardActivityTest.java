package com.lornelia.cloud.app.vkeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's own keyboards, from settings: a new one made in the editor is saved on the keyboard server, listed, and opens again in the editor. */
@RunWith(RobolectricTestRunner.class)
public class VKeyboardActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void newKeyboardIsSavedListedAndEditedAgain() {
        Activity home = Screens.signIn("13700001401");
        home.startActivity(new Intent(home, SettingActivity.class));
        Activity settings = Screens.start(Screens.waitForStart());
        settings.findViewById(R.id.settingAct_diy_vkeyboard).performClick();
        Intent listIntent = Screens.waitForStart();
        Activity list = Screens.start(listIntent);
        Screens.idle();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.vkeyboardAct_id_recycler)).getAdapter().getItemCount());

        // Add a keyboard: the first option opens a blank editor; one mouse key, saved under a name.
        list.findViewById(R.id.vkeyboardAct_id_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Activity editor = Screens.start(Screens.waitForStart());
        editor.findViewById(com.lornelia.gamestream.core.R.id.dl_custom_game_mouse_left).performClick();
        editor.findViewById(com.lornelia.gamestream.core.R.id.dl_custom_game_keyboard_save).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(com.lornelia.gamestream.core.R.id.et_keyboard_name)).setText("My keys");
        save.findViewById(com.lornelia.gamestream.core.R.id.tv_save_keyboard).performClick();
        for (int i = 0; i < 25 && save.isShowing(); i++) {
            Screens.idle();
        }

        // Back on the list (it reloads on resume): the saved keyboard shows; tapping it and confirming opens it in the editor.
        list = Screens.start(listIntent);
        Screens.idle();
        RecyclerView keyboards = list.findViewById(R.id.vkeyboardAct_id_recycler);
        assertEquals(1, keyboards.getAdapter().getItemCount());
        assertTrue(Screens.texts(keyboards).contains("My keys"));
        keyboards.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_hint_right).performClick();
        editor = Screens.start(Screens.waitForStart());
        ViewGroup keys = editor.findViewById(com.lornelia.gamestream.core.R.id.dl_custom_game_keyboard);
        assertEquals(2, keys.getChildCount());
    }
}
