package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;
import android.content.Intent;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import localserver.StreamControlServer;

import static org.junit.Assert.assertEquals;

/** Starting a cloud game from its detail (ConnectionHelper): the server gives a PC and the stream plays from it. */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Signs in, opens the game's detail and starts the game as the user does; returns the screen then started. */
    private static Intent startGame(String phone, String productCode) {
        Activity detail = ServiceInfoActivityNewTest.openDetail(phone, productCode);
        Screens.tap(detail, R.string.service_start_cloud);
        // no line chosen yet: the speed test offers the lines; the user connects
        Screens.shown(TestServerDialog.class).findViewById(R.id.test_server_dialog_connect).performClick();
        Screens.shown(HintDialog.class).findViewById(R.id.btn_hint_right).performClick(); // start the game
        return Screens.waitForStart();
    }

    @Test
    public void startingTheGameGivesAPcAndPlaysItsStream() throws Exception {
        Intent stream = startGame("13600000002", "PRODUCT102");
        assertEquals(GameStreamActivity.class.getName(), stream.getComponent().getClassName());

        GStreamApp pc = stream.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        ServerConnectionRes held = ApiManager.getBcApi().serverConnection("PRODUCT102", "").blockingFirst().get();
        assertEquals(1, held.getOp_type());
        assertEquals(held.getServer_info().getSession_key(), pc.getSessionKey());
        assertEquals(String.valueOf(held.getC_id()), pc.getCid());
        Screens.start(stream);
        for (int i = 0; i < 50 && (StreamControlServer.get().session(pc.getSessionKey()) == null
                || StreamControlServer.get().session(pc.getSessionKey()).width == 0); i++) {
            Screens.idle();
        }
        assertEquals(1920, StreamControlServer.get().session(pc.getSessionKey()).width); // the stream's handshake done
    }
}
