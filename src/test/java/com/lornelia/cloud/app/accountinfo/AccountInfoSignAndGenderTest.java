/*
 * Checks that a signature and a gender set on account info are saved on the local server and shown
 * on a reopened screen, that a blank signature is refused, and that saving an unchanged signature
 * does not run the content check. The accountInfo helper opens the screen and polls until the
 * gender item shows the text of a given string resource. The signature screen reuses the nickname
 * input id.
 */
package com.lornelia.cloud.app.accountinfo;

import android.app.Activity;
import android.content.Intent;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.wiget.dialog.SexSettingDialog;
import com.lornelia.cloud.wiget.view.SimpleItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import localserver.VoiceApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The account info of a signed-in user: the signature and the gender, saved on the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoSignAndGenderTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    private static String tip(Activity screen, int item) {
        return ((SimpleItemView) screen.findViewById(item)).getTipText().getText().toString();
    }

    /** The account info screen, once it shows the gender (from the server). */
    private static Activity accountInfo(Activity from, int gender) {
        from.startActivity(new Intent(from, AccountInfoActivity.class));
        Activity info = Screens.start(Screens.waitForStart());
        // Compares against the resolved string of the resource id, polling at most 10 idles.
        for (int i = 0; i < 10 && !info.getString(gender).equals(tip(info, R.id.siv_sex)); i++) {
            Screens.idle();
        }
        return info;
    }

    @Test
    public void aSignatureAndAGenderAreSavedOnTheServerAndShownAgainAndABlankSignatureIsRefused() {
        Activity home = Screens.signIn("13700001602");
        // A new user's gender starts as the unknown text.
        Activity info = accountInfo(home, R.string.unknow);
        Screens.pause();
        info.findViewById(R.id.siv_sign).performClick();
        Activity sign = Screens.start(Screens.waitForStart());
        // Three spaces count as blank, which the save refuses with the text_user_sign_empty toast.
        Screens.type(sign, R.id.modifyNicknameAct_nickname, "   ");
        Screens.pause();
        sign.findViewById(R.id.btn_save).performClick();
        assertEquals(sign.getString(R.string.text_user_sign_empty), ShadowToast.getTextOfLatestToast());
        Screens.pause();
        Screens.type(sign, R.id.modifyNicknameAct_nickname, "Off to play");
        sign.findViewById(R.id.btn_save).performClick();
        // Finishing marks a successful save; waited for up to 10 idles.
        for (int i = 0; i < 10 && !sign.isFinishing(); i++) {
            Screens.idle();
        }
        assertTrue(sign.isFinishing());
        Screens.pause();
        info.findViewById(R.id.siv_sex).performClick();
        assertTrue(Screens.shown(SexSettingDialog.class).isShowing());
        Screens.pause();
        // Confirming the gender dialog without moving it yields male, as the next line asserts.
        Screens.tap(info, R.string.ok);
        assertEquals(info.getString(R.string.umeng_socialize_male), tip(info, R.id.siv_sex));
        Activity again = accountInfo(home, R.string.umeng_socialize_male);
        assertEquals(info.getString(R.string.umeng_socialize_male), tip(again, R.id.siv_sex));
        assertEquals("Off to play", tip(again, R.id.siv_sign));
        // An unchanged signature is kept as it is, whatever the content check now says of it.
        VoiceApi.BANNED_WORDS.add("play");
        Screens.pause();
        again.findViewById(R.id.siv_sign).performClick();
        Activity same = Screens.start(Screens.waitForStart());
        Screens.pause();
        same.findViewById(R.id.btn_save).performClick();
        Screens.pause();
        assertTrue(same.isFinishing());
        // The latest toast must not be the forbidden message, although "play" is now in the banned
        // words.
        assertNotEquals(same.getString(R.string.text_modify_sign_forbidden), ShadowToast.getTextOfLatestToast());
    }
}
