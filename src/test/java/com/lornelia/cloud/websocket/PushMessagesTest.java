package com.lornelia.cloud.websocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivityNewTest;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.core.dialog.QueueDialog;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.NewUserCouponDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.CloudState;
import localserver.LocalServer;
import localserver.PushServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages the server pushes over the app's WebSocket (CloudPcWebsocketHandleStub) reach the screen that shows them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void theQueueTurnReachesTheDetailAndTheUserTakesThePc() {
        CloudState server = CloudState.INSTANCE;
        Activity detail = queueOnTheDetail("13600000091");
        QueueDialog queue = Screens.shown(QueueDialog.class);

        server.release("busy-1"); // a PC frees: the server pushes the turn to the first user waiting
        HintDialog turn = Screens.shown(HintDialog.class);
        assertTrue(Screens.texts(turn.getWindow().getDecorView()).contains(detail.getString(R.string.service_start_game)));
        assertFalse(queue.isShowing());
        Intent stream = Screens.tap(detail, R.string.service_start_game);

        assertEquals(GameStreamActivity.class.getName(), stream.getComponent().getClassName());
        GStreamApp pc = stream.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        ServerConnectionRes held = ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get();
        assertEquals(held.getServer_info().getSession_key(), pc.getSessionKey()); // the freed PC is the user's now
        server.release("busy-2");
        server.release("13600000091");
    }

    @Test
    public void cancellingTheQueueTurnOffersThePcToTheNextUserWaiting() {
        CloudState server = CloudState.INSTANCE;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10)); // past the click guard's last tap, kept from the tests before (whose clock ran on)
        Activity detail = queueOnTheDetail("13600000093");
        Screens.shown(QueueDialog.class);
        assertNull(server.connect("waiting-2", "PRODUCT101")); // a second user waits behind

        server.release("busy-1");
        Screens.shown(HintDialog.class);
        Screens.tap(detail, R.string.cancel); // the user turns the freed PC down

        assertFalse(ApiManager.getBcApi().queueInfo("").blockingFirst().get().getIn_queue());
        assertNotNull(server.connect("waiting-2", "PRODUCT101")); // the turn is the next user's: the PC is free to take
        server.release("waiting-2");
        server.release("busy-2");
    }

    /** Both cloud PCs in use (busy-1, busy-2), the user asks for one on the game's detail and so waits in the queue; returns the detail. */
    private static Activity queueOnTheDetail(String phone) {
        CloudState.INSTANCE.connect("busy-1", "PRODUCT100");
        CloudState.INSTANCE.connect("busy-2", "PRODUCT100");
        Activity detail = ServiceInfoActivityNewTest.openDetail(phone, "PRODUCT101");
        Screens.tap(detail, R.string.service_start_cloud);
        Screens.shown(TestServerDialog.class).findViewById(R.id.test_server_dialog_connect).performClick();
        return detail;
    }

    @Test
    public void theRestartedPcAndTheShutdownNoticeReachTheDetail() {
        CloudState.INSTANCE.connect("13600000092", "PRODUCT101"); // the user holds a cloud PC
        Activity detail = ServiceInfoActivityNewTest.openDetail("13600000092", "PRODUCT101");
        ApiManager.getBcApi().serverRestart(String.valueOf(held().getC_id()), "").blockingFirst();
        assertTrue(CloudState.INSTANCE.restarted("13600000092")); // the PC is up again: the server pushes it
        HintDialog restarted = Screens.shown(HintDialog.class);
        assertEquals(detail.getString(R.string.restart_finish), ((TextView) restarted.findViewById(R.id.tv_hint_content)).getText().toString());
        Intent stream = Screens.tap(detail, R.string.ok);
        assertEquals(GameStreamActivity.class.getName(), stream.getComponent().getClassName());
        GStreamApp pc = stream.getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        assertEquals(held().getServer_info().getSession_key(), pc.getSessionKey()); // the restarted PC's new session

        assertTrue(PushServer.noticeShutdown("13600000092"));
        String notice = detail.getString(R.string.msg_cancel_before_finve_minutes);
        for (int i = 0; i < 25 && !notice.equals(latestHint()); i++) {
            Screens.idle();
        }
        assertEquals(notice, latestHint());
        CloudState.INSTANCE.release("13600000092");
    }

    @Test
    public void theNewUserCouponShowsOnTheScreen() {
        Screens.signIn("13600000094");
        for (int i = 0; i < 25 && !PushServer.get().push("13600000094", "time-will-over", null); i++) {
            Screens.idle(); // until the app's link is open; a notice without data goes before the coupon
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("hintMsg", "A coupon for your first game");
        coupon.addProperty("layerPic", LocalServer.start().baseUrl() + "/icons/PRODUCT101.bmp");
        for (int i = 0; i < 25 && !PushServer.get().push("13600000094", "newUserCoupon", coupon); i++) {
            Screens.idle(); // until the app's link is open
        }
        assertNotNull(Screens.shown(NewUserCouponDialog.class));
    }

    private static String latestHint() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof HintDialog && latest.isShowing() ? ((TextView) latest.findViewById(R.id.tv_hint_content)).getText().toString() : null;
    }

    private static ServerConnectionRes held() {
        return ApiManager.getBcApi().serverConnection("PRODUCT101", "").blockingFirst().get();
    }
}
