package com.lornelia.cloud.app.queuefloating;

import android.app.Activity;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoActivityNewTest;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.core.dialog.QueueDialog;
import com.lornelia.cloud.util.ApiManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.CloudState;
import localserver.LocalServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
