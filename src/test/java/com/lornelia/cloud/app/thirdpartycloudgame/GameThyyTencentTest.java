/*
 * Checks a game set to play on the Tencent cloud, using GameThyyActivityTest's startGame and play
 * helpers. The intent's server session extra must equal the session the local server recorded for
 * this phone. Once the game plays, its drawer must show the phone as the user id.
 */
package com.lornelia.cloud.app.thirdpartycloudgame;

import android.content.Intent;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

/** A game that plays on the Tencent cloud, started from its detail: GameThyyActivity gets the server session the server gave. */
@RunWith(RobolectricTestRunner.class)
public class GameThyyTencentTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void tencentGamePlaysTheServersSession() {
        // The second argument picks the cloud the game plays on: 1 here for Tencent, while
        // GameThyyActivityTest passes 2 for Haima.
        CloudState.INSTANCE.playOn("PRODUCT102", 1);
        Intent intent = GameThyyActivityTest.startGame("13600000092", "PRODUCT102");
        assertEquals(CloudState.INSTANCE.cloudGame("13600000092").get("server_session").getAsString(),
                intent.getStringExtra("KEY_GAME_VIEW_SERVER_SESSION"));
        GameThyyActivity game = GameThyyActivityTest.play(intent);
        TextView uid = game.findViewById(R.id.tcg_drawerlayout_tv_uid);
        // Waits up to 25 idles for the uid text, which arrives after the game has entered play.
        for (int i = 0; i < 25 && !"13600000092".contentEquals(uid.getText()); i++) {
            Screens.idle();
        }
        assertEquals("13600000092", uid.getText().toString()); // the Tencent cloud shows the user's name
    }
}
