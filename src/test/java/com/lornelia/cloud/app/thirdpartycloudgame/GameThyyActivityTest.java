package com.lornelia.cloud.app.thirdpartycloudgame;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivityNewTest;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;

import com.haima.hmcp.HmcpManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A game that plays on the Haima cloud, started from its detail: the server gives a session there, GameThyyActivity plays it and releases it. */
@RunWith(RobolectricTestRunner.class)
public class GameThyyActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Signs in, opens the game's detail and starts the game as the user does; returns the screen then started. */
    static Intent startGame(String phone, String productCode) {
        Activity detail = ServiceInfoActivityNewTest.openDetail(phone, productCode);
        Screens.tap(detail, R.string.service_start_game); // a third-party game starts the game, not a PC
        TestServerDialog lines = Screens.shown(TestServerDialog.class);
        if (lines != null) {
            lines.findViewById(R.id.test_server_dialog_connect).performClick();
        }
        Screens.shown(HintDialog.class).findViewById(R.id.btn_hint_right).performClick(); // start the game
        return Screens.waitForStart();
    }

    /** Plays the game the intent starts until the cloud game SDK reports the game entered. */
    static GameThyyActivity play(Intent intent) {
        assertEquals(GameThyyActivity.class.getName(), intent.getComponent().getClassName());
        GameThyyActivity game = (GameThyyActivity) Screens.start(intent);
        for (int i = 0; i < 25 && !game.isGamePlay(); i++) {
            Screens.idle();
        }
        assertTrue(game.isGamePlay());
        return game;
    }

    @Test
    public void haimaGamePlaysAndIsReleased() {
        CloudState.INSTANCE.playOn("PRODUCT101", 2);
        GameThyyActivity game = play(startGame("13600000091", "PRODUCT101"));
        assertEquals("hm-13600000091", HmcpManager.getInstance().getCloudId());
        assertEquals("PRODUCT101", CloudState.INSTANCE.cloudGame("13600000091").get("product_code").getAsString());

        // Log out from the drawer: the server asks first, then ends the game.
        game.findViewById(R.id.tcg_drawerlayout_tv_logout).performClick();
        HintDialog ask = Screens.shown(HintDialog.class);
        assertEquals("Release the cloud game? Its progress is kept by the game.", ((TextView) ask.findViewById(R.id.tv_hint_content)).getText().toString());
        ask.findViewById(R.id.btn_hint_right).performClick();
        for (int i = 0; i < 25 && !game.isFinishing(); i++) {
            Screens.idle();
        }
        assertTrue(game.isFinishing());
        assertNull(CloudState.INSTANCE.cloudGame("13600000091"));
    }
}
