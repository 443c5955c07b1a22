/*
 * Starts GameLoginResultActivity directly with an explicit intent built on the Robolectric
 * application, with no sign-in first. It then checks that the texts under its window's decor view
 * include the signed-in message. The local server is started once for the class, as in the other
 * screen tests.
 */
package com.lornelia.cloud.app.gamelogin;

import android.app.Activity;
import android.content.Intent;

import com.lornelia.cloud.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertTrue;

/** The game sign-in result, started by intent (it is registered; nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class GameLoginResultActivityTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void startedByIntentItShowsTheResult() {
        Activity result = Screens.start(new Intent(RuntimeEnvironment.getApplication(), GameLoginResultActivity.class));
        assertTrue(Screens.texts(result.getWindow().getDecorView()).contains("Signed in to the game"));
    }
}
