/*
 * Runs the account assistant end to end against the local server. From a game's detail it sets a
 * safety code, adds an account, and changes the password behind the safety code. It then picks the
 * account in the detail's popup and checks that the account travels in the stream intent's extra.
 * A second test checks that the popup's list stays empty when no accounts are saved, even with an
 * account picked. Screens are started by hand from the intents the app records.
 */
package com.lornelia.cloud.app.accountassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.accountassistant.safetycode.SafetyCodeDialog;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivityNewTest;
import com.lornelia.cloud.app.serviceinfo.fastlogin.GameFastLoginPopup;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account assistant: a game account added (behind a safety code), listed, its password changed (the safety code
 * asked again), picked on the game's detail and sent with the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAssistantTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Lets a second pass (the detail takes a tap within 500 ms of the last one for a double tap) and the server answer. */
    private static void pause() {
        for (int i = 0; i < 5; i++) {
            Screens.idle();
        }
    }

    @Test
    public void anAddedAccountIsListedPickedAndSentWithTheGame() {
        // openDetail signs the phone in and opens the detail screen of the product.
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000081", "PRODUCT102");
        detail.findViewById(R.id.flt_account_assistant).performClick(); // no account yet: the assistant opens
        Activity assistant = Screens.start(Screens.waitForStart());
        assistant.findViewById(R.id.account_assitant_selection_checkBox).performClick(); // agreed: a safety code first
        Activity code = Screens.start(Screens.waitForStart());
        Screens.type(code, R.id.safety_code_id_input, "246810");
        Screens.type(code, R.id.safety_code_id_input_again, "246810");
        code.findViewById(R.id.safety_code_id_confirm).performClick();
        Activity add = Screens.start(Screens.waitForStart()); // the detail's game, read from the server
        // Polls at most 25 idles until the add screen shows the game's name.
        for (int i = 0; i < 25 && !Screens.texts(add.getWindow().getDecorView()).contains("Deep Dungeon"); i++) {
            Screens.idle();
        }
        Screens.type(add, R.id.account_add_id_account, "dungeon-hero");
        Screens.type(add, R.id.account_add_id_pwd, "hero-pass");
        add.findViewById(R.id.account_add_id_save).performClick();
        // A single idle is enough here for the add screen to finish after saving.
        Screens.idle();
        assertTrue(add.isFinishing());
        // Screens.texts writes each shown text on its own line with two leading spaces, so the
        // first row reads the game's name and then the account.
        assertTrue(Screens.texts(assistant.findViewById(R.id.account_assistant_id_recycler)).startsWith("  Deep Dungeon\n  dungeon-hero\n"));

        // tap returns the intent that the edit button starts, and start builds that screen.
        Activity edit = Screens.start(Screens.tap(assistant, R.string.edit)); // a new password needs the safety code
        pause(); // the game's config, read from the server
        Screens.type(edit, R.id.account_add_id_pwd, "new-pass");
        edit.findViewById(R.id.account_add_id_save).performClick();
        SafetyCodeDialog check = Screens.shown(SafetyCodeDialog.class);
        ((EditText) check.findViewById(R.id.safety_code_id_input)).setText("135790");
        check.findViewById(R.id.safety_code_id_confirm).performClick();
        assertEquals(edit.getString(R.string.safety_code_wrong), ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.safety_code_id_input)).setText("246810");
        check.findViewById(R.id.safety_code_id_confirm).performClick();
        assertTrue(edit.isFinishing());
        assistant.finish();
        // The pause keeps the next tap on the detail more than 500 ms after the last one, so the
        // detail does not take it as a double tap.
        pause();
        detail.findViewById(R.id.flt_account_assistant).performClick(); // the picker offers the account
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView accounts = picker.getContentView().findViewById(R.id.pop_serviceinfo_id_recyclerview);
        // A RecyclerView binds its rows only on layout, so without this measure and layout
        // getChildAt(0) would find no row. The height spec of 0 is UNSPECIFIED.
        accounts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        accounts.layout(0, 0, 480, 480); // as the popup lays it out
        assertEquals("  Deep Dungeon\n", Screens.texts(accounts));
        accounts.getChildAt(0).performClick();
        // Picking the account puts the start tip on the detail screen.
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.account_assistant_start_tip)));
        pause();
        Screens.tap(detail, R.string.service_start_cloud);
        // The test-server dialog's connect button and the hint's right button lead on to the
        // intent of the stream screen.
        Screens.shown(TestServerDialog.class).findViewById(R.id.test_server_dialog_connect).performClick();
        Screens.shown(HintDialog.class).findViewById(R.id.btn_hint_right).performClick();
        Intent stream = Screens.waitForStart();
        // The stream intent carries a GStreamApp parcel whose account info holds the picked
        // account.
        GStreamApp pc = stream.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        assertEquals("dungeon-hero", pc.getGameAccountInfo().getGaccount()); // the game signs in with it
        assertEquals("new-pass", pc.getGameAccountInfo().getGpasswd());
    }

    @Test
    public void thePickerOpensForAPickedAccountWhenNoAccountsAreSaved() {
        Context app = RuntimeEnvironment.getApplication();
        // Saves a null list, the state this test names as no accounts saved.
        AccountAssistantUtil.saveAccountList(app, null);
        GameFastLoginPopup picker = new GameFastLoginPopup(app, "PRODUCT102");
        picker.setSelectedAccount(new GameAccountInfo()); // the game's picked account
        picker.refresh(-1, "", null, 0);
        RecyclerView accounts = picker.getContentView().findViewById(R.id.pop_serviceinfo_id_recyclerview);
        // A picked account on its own adds no row to the list.
        assertEquals(0, accounts.getAdapter().getItemCount());
    }
}
