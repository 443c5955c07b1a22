/*
 * Signs a number in on the local server, starts PRODUCT101 through App.connectListener as a game
 * list would, and clicks through the test-server dialog and the start hint. It then checks that
 * the started screen is GameStreamActivity and that the GStreamApp in its extras carries the
 * product code and the session key the server reports for the user's held connection.
 */
package com.lornelia.cloud.components;

import android.content.Intent;

import com.lanvivia.voicemodel.base.App;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

/** Starting a game from a list, the feed or a voice room: the app's connect step (App.connectListener, ServiceHelper). */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTest {

    @BeforeClass
    public static void host() {
        // Dalvik as the VM name makes Retrofit post its callbacks to the main looper, where
        // Screens idles them.
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void aGameStartedFromAListGetsAPcAndOpensItsStream() {
        HomePageActivityNew home = Screens.signIn("13600000011");
        App.connectListener.connect(home, "PRODUCT101");
        Screens.shown(TestServerDialog.class).findViewById(R.id.test_server_dialog_connect).performClick();
        Screens.shown(HintDialog.class).findViewById(R.id.btn_hint_right).performClick(); // start the game
        // Returns the Intent of the screen the connect step started.
        Intent stream = Screens.waitForStart();
        assertEquals(GameStreamActivity.class.getName(), stream.getComponent().getClassName());
        GStreamApp pc = stream.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        assertEquals("PRODUCT101", pc.getProductCode());
        // Asking serverConnection again returns the connection the user now holds, so its
        // session_key must match the one handed to the stream.
        assertEquals(pc.getSessionKey(), ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get().getServer_info().getSession_key());
    }
}
