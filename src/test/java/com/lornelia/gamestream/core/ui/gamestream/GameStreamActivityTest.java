/*
 * Drives GameStreamActivity end to end against the local test servers. It covers launch,
 * reconnection, leaving the PC from the logout button or the menu, QoS acceleration, the
 * metered-line prompt, the first-login ad, a refused launch and the live-chat float window. await
 * polls a condition while idling the main looper, so UI work posted by background replies runs
 * between checks. The control server's per-session record, looked up by session key, is the main
 * evidence. setUp clears the "key_is_zswk" preference before each test, and tearDown closes every
 * launched activity, so one stream never carries into the next test.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.huawei.saott.AccelerationCallBack;
import com.huawei.saott.AccelerationManager;
import com.lornelia.base.accelerate.AccelerateTools;
import com.lornelia.base.db.SPController;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.games.communication.jni.DLStreamBridge;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.StreamTestSupport;
import com.lornelia.gamestream.core.ui.dialog.prompt.CbPromptDialog;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.CloudState;
import localserver.LocalServer;

import localserver.StreamControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameStreamActivityTest {

    @Before
    public void setUp() {
        StreamTestSupport.init();
        SPController.getInstance().setBooleanValue("key_is_zswk", false);
    }

    @After
    public void tearDown() {
        // Closing everything ends any stream a test left open before the next test launches its
        // own.
        StreamTestSupport.closeAll();
    }

    /** Idles the main looper until the condition holds, for at most 60 s (a loaded machine meets it). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < deadline);
            // Idling runs UI work that background threads have posted, and the sleep gives those
            // threads time to reply.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Returns null until the control server has seen this session, which is why the awaits check
     * for null first.
     */
    private static StreamControlServer.Session session(GStreamApp app) {
        return StreamControlServer.get().session(app.getSessionKey());
    }

    private static int count(StreamControlServer.Session session, String type) {
        synchronized (StreamControlServer.get()) {
            int n = 0;
            for (String text : session.received) {
                // Counts by substring on the JSON text. Type "conn" matches "\"type\":\"conn\""
                // only, because the closing quote stops it from matching "connect".
                if (text.contains("\"type\":\"" + type + "\"")) {
                    n++;
                }
            }
            return n;
        }
    }

    @Test
    public void launchPlaysTheStream() throws Exception {
        final GStreamApp app = StreamTestSupport.app();
        StreamTestSupport.launch(app);
        // A width above 0 means the resolution exchange has finished.
        await("resolution confirmed", () -> session(app) != null && session(app).width > 0);
        assertEquals(1920, session(app).width);
        assertEquals(1080, session(app).height);
        await("bridge started on the session", () -> DLStreamBridge.isStarted()
                && session(app).sessionId.equals(DLStreamBridge.getSessionId()));
        assertEquals(app.getHost(), DLStreamBridge.getHost());
    }

    @Test
    public void reconnectsAfterTheControlSocketDrops() throws Exception {
        final GStreamApp app = StreamTestSupport.app();
        StreamTestSupport.launch(app);
        // One handshake is made before the drop. Afterwards the server must count a second
        // connection and a second resolutionConfirm, and each connection sends exactly one "conn".
        await("first handshake", () -> session(app) != null && count(session(app), "resolutionConfirm") == 1);
        StreamControlServer.get().dropConnections();
        await("second handshake", () -> session(app).connections == 2 && count(session(app), "resolutionConfirm") == 2);
        assertEquals(2, count(session(app), "conn"));
    }

    private static String get(String path) throws Exception {
        // The body is collected in 4 KB reads until read returns -1 at end of stream, then decoded
        // as UTF-8.
        try (InputStream in = new URL(LocalServer.start().baseUrl() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @Test
    public void releasingThePcLogsOutAndLeaves() throws Exception {
        // Only this test turns the flag on; setUp resets it for the others.
        SPController.getInstance().setBooleanValue("key_is_zswk", true);
        final GStreamApp app = StreamTestSupport.app();
        final GameStreamActivity activity = StreamTestSupport.launch(app).get();
        await("connected", () -> session(app) != null && session(app).width > 0);
        activity.findViewById(R.id.setting_logout).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's right button confirms leaving.
        dialog.findViewById(R.id.btn_dialog_right).performClick();
        await("finished", activity::isFinishing);
        // Once the activity has finished, the provider's exit endpoint answers 404 for this c_id.
        assertTrue(get("/v1/provider/exit_server_msg?c_id=" + app.getCid()).contains("\"code\":404"));
    }

    @Test
    public void quittingFromTheMenuReleasesThePc() throws Exception {
        final GStreamApp app = StreamTestSupport.app();
        // The c_id comes from a PC that CloudState has marked in use, so the end of the test can
        // check that it was released.
        app.setCid(CloudState.INSTANCE.connect("13600000111", "PRODUCT1001").get("c_id").getAsString()); // the user's PC
        final GameStreamActivity activity = StreamTestSupport.launch(app).get();
        await("connected", () -> session(app) != null && session(app).width > 0);
        final FloatMenuLayout menu = activity.findViewById(R.id.setting_menu);
        menu.open();
        // A duration in hh:mm:ss form shows that the session info has loaded into the menu.
        await("session info", () -> ((TextView) menu.findViewById(R.id.tv_online_duration)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_cancel).getVisibility()); // the server lets the user release it
        menu.findViewById(R.id.btn_cancel).performClick();
        // After cancel, the flipper shows the logout page, whose prompt text comes from the
        // server; its right button confirms.
        final View logout = ((ViewAnimator) menu.findViewById(R.id.view_flipper)).getCurrentView();
        await("the server's message", () -> "确定要退出云电脑吗？".contentEquals(((TextView) logout.findViewById(R.id.text)).getText()));
        logout.findViewById(R.id.right).performClick();
        await("finished", activity::isFinishing);
        assertFalse(CloudState.INSTANCE.inUse(app.getCid()));
    }

    /** The count of QoS instances that the QoS server holds for the stream's account. */
    private static int qosInstances(Context context) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // The latch and one-slot array carry the asynchronous result back. A failure stores "" so
        // it counts as 0 instances.
        final String[] result = new String[1];
        AccelerationManager.getInstance().queryAccelerationStatus(context, "dl-stream-ak", "dl-stream-sk", "dl-stream", "1001",
                new AccelerationCallBack() {
                    @Override
                    protected void onFail(int code, String msg) {
                        result[0] = "";
                        done.countDown();
                    }

                    @Override
                    protected void onSuccess(int code, String msg) {
                        result[0] = msg;
                        done.countDown();
                    }
                });
        // Fails the test if neither callback arrives within 20 s.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Counts occurrences as pieces minus one: "x InstanceID y InstanceID" splits into 3
        // pieces, giving 2. The -1 limit keeps a trailing empty piece, so a match at the very end
        // still counts.
        return result[0].split("InstanceID", -1).length - 1;
    }

    @Test
    public void smartAccelerationAppliesOnAMeteredLineAndReleasesOnLeave() throws Exception {
        final GStreamApp app = StreamTestSupport.app();
        app.setIsVIP(1);
        final Context context = RuntimeEnvironment.getApplication();
        // The baseline is taken before launch, so instances held by earlier runs do not affect the
        // +1 check.
        final int before = qosInstances(context);
        ActivityController<GameStreamActivity> controller = StreamTestSupport.launch(app);
        await("applied", () -> AccelerateTools.getInstance().isEnabled());
        assertEquals(before + 1, qosInstances(context));
        // Running the lifecycle to destroy must release the instance and bring the count back to
        // the baseline.
        controller.pause().stop().destroy();
        await("released", () -> qosInstances(context) == before);
    }

    private static GameStreamActivity launchReady(GStreamApp app) throws Exception {
        final GameStreamActivity activity = StreamTestSupport.launch(app).get();
        // The readiness flag is read by reflection; setAccessible lets the test read it even if it
        // is not public.
        final java.lang.reflect.Field ready = GameStreamActivity.class.getDeclaredField("connectionReady");
        ready.setAccessible(true);
        await("connection ready", () -> ready.getBoolean(activity));
        return activity;
    }

    private static int trafficPrompts() {
        int n = 0;
        // Counts every CbPromptDialog shown so far in this test, not only the latest, so a second
        // prompt would raise the count.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CbPromptDialog) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void meteredLineWarnsUntilNotRemindedToday() throws Exception {
        SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
        launchReady(StreamTestSupport.app());
        assertEquals(1, trafficPrompts());
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CbPromptDialog && prompt.isShowing());
        ((android.widget.CheckBox) prompt.findViewById(R.id.cb_prompt_not_notify)).setChecked(true);
        prompt.findViewById(R.id.btn_cb_prompt_right).performClick();
        // As on a device, the next stream's screen stops this one first: one stream at a time.
        StreamTestSupport.closeAll();
        launchReady(StreamTestSupport.app());
        assertEquals(1, trafficPrompts());
    }

    @Test
    public void firstLoginShowsTheGameAdAfterThePrompt() throws Exception {
        SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
        GStreamApp app = StreamTestSupport.app();
        app.setFirstLogin((byte) 1);
        launchReady(app);
        // The latest dialog is the traffic prompt; confirming it lets the ad follow.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_cb_prompt_right).performClick();
        long deadline = System.currentTimeMillis() + 60000;
        android.app.Dialog ad = null;
        while (ad == null) {
            assertTrue("no ad shown", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            // Advancing the looper clock by a minute runs delayed posts, such as a scheduled
            // dialog, without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog instanceof com.lornelia.gamestream.core.ui.dialog.AdDialog) {
                    ad = dialog;
                }
            }
        }
        assertEquals("新游推荐", ((android.widget.TextView) ad.findViewById(R.id.tv_dialog_title)).getText().toString());
    }

    @Test
    public void launchRefusesAnAppWithoutSessionKey() {
        GStreamApp app = StreamTestSupport.app();
        app.setSessionKey("");
        // A blank session key makes launch return null; the toast appears only after the main
        // looper has run.
        assertNull(StreamTestSupport.launch(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dl_exception_missing_parameters),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveFloatWindowOpensOverTheStreamAndAnswersRelaysThroughTheBridge() throws Exception {
        final java.util.List<String> bridge = new java.util.ArrayList<>();
        com.lornelia.gamestream.core.task.ILiveChat liveChat = (com.lornelia.gamestream.core.task.ILiveChat) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.lornelia.gamestream.core.task.ILiveChat.class}, (proxy, method, args) -> {
                    // Each call is recorded as its method name plus its argument list, for example
                    // agreeGameRelay[true, fan-7].
                    bridge.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    return null;
                });
        StreamTestSupport.init();
        com.lornelia.gamestream.core.task.DlLiveChat live = com.lornelia.gamestream.core.task.DlLiveChat.getInstance();
        live.init(liveChat);
        DlLiveChatControlView.Message apply = new DlLiveChatControlView.Message();
        apply.setContent(new DlLiveChatControlView.Message.MessageGameContent());
        apply.getContent().setUserInfo(new DlLiveChatControlView.Message.MessageGameContent.UserInfo());
        apply.getContent().getUserInfo().setId("fan-7");
        try {
            // Live state and a pending relay request from "fan-7" are set on the singleton before
            // launch, so the float window opens with them.
            live.updateLiveState(com.lornelia.gamestream.core.task.DlLiveChat.STATE_LIVE_CONTINUE);
            live.setRelayMessages(java.util.Collections.singletonList(apply));
            GameStreamActivity activity = launchReady(StreamTestSupport.app());
            android.view.View window = activity.findViewById(R.id.live_float_window);
            assertEquals(android.view.View.VISIBLE, window.getVisibility());
            assertTrue(bridge.contains("getLiveMsgAdapter[[]]"));
            android.view.View agree = window.findViewById(R.id.tv_agree);
            agree.performClick();
            assertTrue(bridge.toString(), bridge.contains("agreeGameRelay[true, fan-7]"));
        } finally {
            live.updateLiveState(0);
            live.setRelayMessages(null);
            live.init(null);
        }
    }
}
