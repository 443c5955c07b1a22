/*
 * Checks the nickname edit of a signed-in user's account info against a local server: a
 * 19-character nickname is refused with a toast, a short one is saved, the edit screen finishes,
 * and a reopened account info screen shows it. The accountInfo helper starts the screen and polls
 * until the nickname item shows the expected text.
 */
package com.lornelia.cloud.app.accountinfo;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.accountinfo.modifynickname.ModifyNicknameActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.wiget.view.SimpleItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account info of a signed-in user, opened from the mine tab: the nickname, saved on the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** The account info screen, once it shows the nickname. */
    private static Activity accountInfo(Activity from, String nickname) {
        from.startActivity(new Intent(from, AccountInfoActivity.class));
        Activity info = Screens.start(Screens.waitForStart());
        // Polls at most 10 idles for the nickname tip to match; a freshly signed-in user shows the
        // phone number as nickname, as the first call expects.
        for (int i = 0; i < 10 && !nickname.contentEquals(((SimpleItemView) info.findViewById(R.id.accountInfoAct_nickname)).getTipText().getText()); i++) {
            Screens.idle();
        }
        return info;
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndShownAgainAndATooLongOneIsRefused() {
        Activity home = Screens.signIn("13700001601");
        Activity info = accountInfo(home, "13700001601");
        Screens.pause();
        info.findViewById(R.id.accountInfoAct_nickname).performClick();
        Intent intent = Screens.waitForStart();
        // The edit screen receives the current nickname as an extra, here still the phone number.
        assertEquals("13700001601", intent.getStringExtra(ModifyNicknameActivity.EXTRA_NICKNAME));
        BaseAcitivity<?> edit = (BaseAcitivity<?>) Screens.start(intent);
        // Save is the title bar's right-hand text, not a button in the layout.
        TextView save = edit.getmTitleBar().getmTvRight();
        Screens.type(edit, R.id.modifyNicknameAct_nickname, "A nickname too long");
        Screens.pause();
        // "A nickname too long" has 19 characters, which the edit screen refuses with the
        // nick_toolong toast and stays open.
        save.performClick();
        assertEquals(edit.getString(R.string.nick_toolong), ShadowToast.getTextOfLatestToast());
        Screens.pause();
        Screens.type(edit, R.id.modifyNicknameAct_nickname, "Racer");
        save.performClick();
        // Finishing is the sign that the save round trip succeeded; waited for up to 10 idles.
        for (int i = 0; i < 10 && !edit.isFinishing(); i++) {
            Screens.idle();
        }
        assertTrue(edit.isFinishing());
        // A new account info screen has to load "Racer" on its own, so the value comes from the
        // server rather than the old screen.
        assertEquals("Racer", ((SimpleItemView) accountInfo(home, "Racer").findViewById(R.id.accountInfoAct_nickname)).getTipText().getText().toString());
    }
}
