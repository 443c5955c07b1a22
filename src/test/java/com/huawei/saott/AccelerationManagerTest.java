/*
 * Robolectric tests of AccelerationManager's start, stop, update and query calls, run against a
 * local server. Each call reports through a Result, which blocks the test on a latch until
 * onSuccess or onFail fires. start() turns a success into the instance id that the later stop,
 * update and query calls take. The last test points the shared static ApiConfig.baseUrl at a route
 * that answers with empty bodies, and restores it afterwards.
 */
package com.huawei.saott;

import android.content.Context;

import com.huawei.saott.common.ApiConfig;
import com.huawei.saott.model.FlowProperty;
import com.huawei.saott.model.MediaComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccelerationManagerTest {
    private static final String AK = "ak";
    private static final String SK = "sk";
    private static final String APP_ID = "app-test";

    private Context context;

    @Before
    public void setUp() {
        // The local server runs before every test, so each test's requests have somewhere to go.
        LocalServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds one media component of type 1001 holding a single TCP flow to the given address on
     * port 443, with direction 2. The query test searches by that same type, as "1001".
     */
    private static ArrayList<MediaComponent> media(String destination) {
        FlowProperty flow = new FlowProperty();
        flow.setDirection(2);
        flow.setDestinationIPAddress(destination);
        flow.setProtocol("TCP");
        flow.setDestinationPort(443);
        ArrayList<FlowProperty> flows = new ArrayList<>();
        flows.add(flow);
        MediaComponent component = new MediaComponent();
        component.setType(1001);
        component.setFlowProperties(flows);
        ArrayList<MediaComponent> list = new ArrayList<>();
        list.add(component);
        return list;
    }

    /**
     * Passes false for the flag and returns the success message, which the tests use as the
     * instance id. The test fails if the start fails or no callback arrives.
     */
    private String start(String destination) throws InterruptedException {
        Result result = new Result();
        AccelerationManager.getInstance().startAcceleration(context, AK, SK, APP_ID, false, media(destination), result);
        return result.await().successMessage();
    }

    @Test
    public void startAccelerationReturnsInstanceId() throws Exception {
        assertFalse(start("127.0.0.1").isEmpty());
    }

    @Test
    public void stopAccelerationReleasesInstance() throws Exception {
        String id = start("127.0.0.2");
        Result result = new Result();
        AccelerationManager.getInstance().stopAcceleration(context, id, AK, SK, APP_ID, result);
        // A stop that succeeds reports the literal message "success", not an id.
        assertEquals("success", result.await().successMessage());
    }

    @Test
    public void updateAccelerationReplacesInstance() throws Exception {
        String id = start("127.0.0.3");
        Result result = new Result();
        AccelerationManager.getInstance().updateAcceleration(context, AK, SK, APP_ID, id, false, media("127.0.0.3"), result);
        String newId = result.await().successMessage();
        assertFalse(newId.isEmpty());
        // An update hands back a new id rather than reusing the old one.
        assertNotEquals(id, newId);
    }

    @Test
    public void queryAccelerationStatusListsInstance() throws Exception {
        String id = start("127.0.0.4");
        Result result = new Result();
        AccelerationManager.getInstance().queryAccelerationStatus(context, AK, SK, APP_ID, "1001", result);
        // The status reply is checked only for containing the id, not for its exact format.
        assertTrue(result.await().successMessage().contains(id));
    }

    @Test
    public void stopWithEmptyInstanceIdFails() throws Exception {
        Result result = new Result();
        AccelerationManager.getInstance().stopAcceleration(context, "", AK, SK, APP_ID, result);
        result.await();
        // An empty instance id is rejected through onFail with code 11001.
        assertFalse(result.success);
        assertEquals(11001, result.code);
    }

    @Test
    public void emptyApplyReplyFails() throws Exception {
        // One start is made against the normal base URL before the URL is switched.
        start("127.0.0.5");
        LocalServer server = LocalServer.start();
        // Every path under /empty/ answers with an empty body.
        server.routePrefix("/empty/", r -> "");
        String baseUrl = ApiConfig.baseUrl;
        // baseUrl is static and shared by all tests. The finally block puts it back so that later
        // tests do not reach the empty route.
        ApiConfig.baseUrl = server.baseUrl() + "/empty";
        try {
            Result result = new Result();
            AccelerationManager.getInstance().startAcceleration(context, AK, SK, APP_ID, false, media("127.0.0.6"), result);
            result.await();
            assertFalse(result.success);
            // An empty reply to a start ends in onFail with code 11004.
            assertEquals(11004, result.code);
        } finally {
            ApiConfig.baseUrl = baseUrl;
        }
    }

    /**
     * Collects the single outcome of one call. The fields are volatile so that the waiting test
     * thread sees the values the callback wrote. The latch counts down from 1, so the first
     * callback releases await().
     */
    private static class Result extends AccelerationCallBack {
        private final CountDownLatch latch = new CountDownLatch(1);
        volatile boolean success;
        volatile int code;
        volatile String msg;

        @Override
        protected void onFail(int code, String msg) {
            this.code = code;
            this.msg = msg;
            latch.countDown();
        }

        @Override
        protected void onSuccess(int code, String msg) {
            this.success = true;
            this.code = code;
            this.msg = msg;
            latch.countDown();
        }

        Result await() throws InterruptedException {
            // If no callback arrives within 20 seconds, the test fails with "no callback" instead
            // of hanging.
            assertTrue("no callback", latch.await(20, TimeUnit.SECONDS));
            return this;
        }

        String successMessage() {
            // On failure, the assertion message carries the code and message that were received.
            assertTrue("failed " + code + ": " + msg, success);
            return msg;
        }
    }
}
