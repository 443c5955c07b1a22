package com.lornelia.cloud.app.queuefloating;

import android.app.Activity;
import android.os.Looper;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivityNewTest;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.core.dialog.QueueDialog;
import com.lornelia.cloud.data.io.connection.ParamsPubReq;
import com.lornelia.cloud.data.io.connection.QueueInfoRes;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.ApiManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import io.reactivex.Observable;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The queue: with both cloud PCs in use the user waits, sees the place move and leaves the queue. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void withNoFreePcTheUserQueuesSeesThePlaceMoveAndLeaves() {
        CloudState server = CloudState.INSTANCE;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10)); // past the click guard's last tap, kept from the tests before (whose clock ran on)
        server.connect("queue-a", "PRODUCT100"); // the two PCs in use, and a user waiting first
        server.connect("queue-b", "PRODUCT100");
        server.connect("queue-c", "PRODUCT100");
        try {
            Activity detail = ServiceInfoActivityNewTest.openDetail("13600000031", "PRODUCT101");
            Screens.tap(detail, R.string.service_start_cloud);
            Screens.shown(TestServerDialog.class).findViewById(R.id.test_server_dialog_connect).performClick();
            QueueDialog queue = Screens.shown(QueueDialog.class);
            assertTrue(Screens.texts(queue.getWindow().getDecorView()).startsWith("  In the queue\n  2\n"));

            server.release("queue-a"); // a PC frees and the user ahead takes it
            server.connect("queue-c", "PRODUCT100");
            for (int i = 0; i < 75 && !Screens.texts(queue.getWindow().getDecorView()).contains("  1\n"); i++) {
                Screens.idle(); // the queue is asked again every 10 s
            }
            assertTrue(Screens.texts(queue.getWindow().getDecorView()).startsWith("  In the queue\n  1\n"));

            Screens.tap(detail, R.string.queue_dialog_leave);
            Screens.tap(detail, R.string.ok); // yes, leave
            Screens.idle();
            assertFalse(queue.isShowing());
            assertFalse(ApiManager.getBcApi().queueInfo("").blockingFirst().getData().getIn_queue());
        } finally {
            server.release("queue-b");
            server.release("queue-c");
        }
    }

    @Test
    public void aQueueReplyWithoutDataEndsTheQueue() throws Exception {
        CloudState server = CloudState.INSTANCE;
        server.connect("nodata-a", "PRODUCT100"); // the two PCs in use
        server.connect("nodata-b", "PRODUCT100");
        BcApi noData = (BcApi) Proxy.newProxyInstance(BcApi.class.getClassLoader(), new Class<?>[]{BcApi.class},
                (api, method, args) -> Observable.just(new Response<QueueInfoRes>(ApiResponse.CODE_SUCCESS, "ok", null)));
        Field queueApi = QueueManager.class.getDeclaredField("bcApi");
        queueApi.setAccessible(true);
        try {
            Activity detail = ServiceInfoActivityNewTest.openDetail("13600000032", "PRODUCT101");
            Screens.tap(detail, R.string.service_start_cloud);
            Screens.shown(TestServerDialog.class).findViewById(R.id.test_server_dialog_connect).performClick();
            QueueDialog queue = Screens.shown(QueueDialog.class);
            queueApi.set(QueueManager.getInstance(), noData); // the server answers the queue's asks without data
            for (int i = 0; i < 150 && queue.isShowing(); i++) {
                Screens.idle(); // the queue is asked again every 10 s, and such a reply ends it 10 s later
            }
            assertFalse(queue.isShowing());

            QueueManager.getInstance().startQueue(); // the first ask, as home makes it on its start
            Screens.pause();
            QueueManager.getInstance().resendQueueInfo(); // as the detail opened from the queue does
            assertNull(Screens.shown(QueueDialog.class));
        } finally {
            queueApi.set(QueueManager.getInstance(), null);
            ApiManager.getBcApi().cancelQueue(new ParamsPubReq("")).blockingFirst();
            server.release("nodata-a");
            server.release("nodata-b");
        }
    }
}
