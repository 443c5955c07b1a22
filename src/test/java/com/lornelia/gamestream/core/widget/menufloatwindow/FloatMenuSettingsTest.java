/*
 * Drives the float menu of a stream screen. setUp adds a gyroscope, starts GameStreamActivity from
 * a plain Activity through GameStreamActivity.launch and builds it from the recorded Intent. It
 * then waits until the bridge has started and the control server's session for the app's key
 * carries the bridge's session id. Each test opens the menu, clicks into a panel and acts on the
 * panel the ViewAnimator shows. It then checks SPController values, static flags, input packets
 * drained from DLStreamBridge or session fields. Both wait helpers idle the main looper between
 * checks and fail after a minute.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.games.communication.jni.DLStreamBridge;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.StreamTestSupport;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.cloud.TestApp;
import com.lornelia.gamestream.core.init.GameStreamInit;
import com.lornelia.gamestream.core.task.IUMShare;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.StreamControlServer;
import localserver.StreamSessionApi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The float menu of the launched stream screen: each setting family, chosen in the menu, takes
 * effect in the stored settings, the packets the media bridge took or the control server's state.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuSettingsTest {

    /**
     * Set in setUp; session() looks up its session in the control server by this app's session
     * key.
     */
    private GStreamApp app;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<GameStreamActivity> controller;
    private GameStreamActivity activity;
    /**
     * The screen's FloatMenuLayout; click and open act on it, while clickShown and shown search
     * only the panel its view_flipper shows.
     */
    private FloatMenuLayout menu;

    @Before
    public void setUp() throws Exception {
        StreamTestSupport.init();
        // The phone has a gyroscope.
        SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built, so the gyroscope test's getDefaultSensor finds a
        // gyroscope rather than null.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        app = StreamTestSupport.app();
        // The app launches the stream from its own screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GameStreamActivity.launch(from, app);
        // The screen is built from the Intent that launch sent, so it gets whatever launch put in
        // the Intent; a null means launch started nothing.
        Intent started = TestApp.nextStartedActivity();
        assertNotNull(started);
        controller = Robolectric.buildActivity(GameStreamActivity.class, started).setup();
        activity = controller.get();
        // session() can be null, so it is checked first. Matching the bridge's session id makes
        // sure the session found belongs to this screen's stream and not to one left by an earlier
        // test.
        waitFor("stream started", () -> DLStreamBridge.isStarted() && session() != null
                && session().sessionId.equals(DLStreamBridge.getSessionId()));
        menu = activity.findViewById(R.id.setting_menu);
        // Drains the packets sent during start-up, so each test sees only its own input.
        DLStreamBridge.takeInputPackets();
    }

    @After
    public void tearDown() {
        // Clears the pack-time offer that buyingOfferedTimeIsRefusedUnpaid sets, so it does not
        // reach a later test.
        StreamSessionApi.offerPackTime(null);
        // Leaving the screen stops its stream, so the next test's stream owns the bridge.
        controller.pause().stop().destroy();
        // Runs the work posted while the activity was being destroyed, before the next test
        // starts.
        shadowOf(getMainLooper()).idle();
    }

    private StreamControlServer.Session session() {
        return StreamControlServer.get().session(app.getSessionKey());
    }

    /**
     * Unlike a BooleanSupplier, a Check may throw, so conditions can call code declared to throw.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * The looper is idled before every check, so posted work runs before the first look. The
     * deadline is checked only after a failed check, and the sleep lets wall-clock time pass
     * between checks.
     */
    private static void waitFor(String what, Check check) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (check.ok()) {
                return;
            }
            assertTrue(what, System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    private void click(int id) {
        View view = menu.findViewById(id);
        // getResourceEntryName turns the id into its resource name, so a failure names the missing
        // view.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void open() {
        menu.open();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks a view of the panel the menu shows now. */
    private void clickShown(int id) {
        // The search stays within the current panel because several panels use the same ids.
        // R.id.right appears in both the recovery and add-time panels, and R.id.dl_switch in each
        // switch panel.
        View view = ((ViewAnimator) menu.findViewById(R.id.view_flipper)).getCurrentView().findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private <T extends View> T shown(int id) {
        // Unlike clickShown, it asserts nothing, so a missing view comes back as null.
        return ((ViewAnimator) menu.findViewById(R.id.view_flipper)).getCurrentView().findViewById(id);
    }

    /** Waits for the key packets the bridge took until one presses and one releases each code. */
    private static String waitForKeys(int... codes) throws Exception {
        // seen keeps every packet across polls, because each takeInputPackets call returns only
        // what arrived since the last call.
        StringBuilder seen = new StringBuilder();
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            for (byte[] p : DLStreamBridge.takeInputPackets()) {
                seen.append(Arrays.toString(p)).append(' ');
            }
            boolean all = true;
            for (int code : codes) {
                // Arrays.toString prints signed bytes, so for 0x43 the search is "[3, 67," for the
                // press and "[4, 67," for the release. The trailing comma stops code 6 from
                // matching 67. Codes above 127 print negative, which is why the window-switch test
                // searches for (byte) 0xA4 itself.
                all &= seen.indexOf("[3, " + code + ",") >= 0 && seen.indexOf("[4, " + code + ",") >= 0;
            }
            if (all) {
                return seen.toString();
            }
            assertTrue("keys " + Arrays.toString(codes) + " not sent: " + seen, System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    /** The type bytes of the input packets the bridge took since the last call. */
    private static List<Integer> packetTypes() {
        List<Integer> types = new ArrayList<>();
        for (byte[] p : DLStreamBridge.takeInputPackets()) {
            // Only the first byte, the packet type, is kept, with its signed value.
            types.add((int) p[0]);
        }
        return types;
    }

    @Test
    public void pictureQualityIsSavedAndSent() throws Exception {
        open();
        click(R.id.picturequality_selection);
        clickShown(R.id.quality_3);
        // The grade is stored at once, but the bitrate reaches the session later, hence the wait.
        // Grade 3 is expected as 8000, and grade 0 below as 2000.
        assertEquals(3, SPController.getInstance().getBitrateGrade());
        waitFor("bitrate sent", () -> session().bitrate == 8000);
        clickShown(R.id.quality_0);
        assertEquals(0, SPController.getInstance().getBitrateGrade());
        waitFor("bitrate sent", () -> session().bitrate == 2000);
    }

    @Test
    public void fullscreenAndMouseSpeedAreSaved() throws Exception {
        open();
        click(R.id.fullscreen_display);
        CompoundButton stretch = shown(R.id.dl_switch);
        // The switch is pressed before it is checked, as a tap would leave it; every switch
        // flipped in this class is set the same way.
        stretch.setPressed(true);
        stretch.setChecked(true);
        shadowOf(getMainLooper()).idle();
        assertTrue(SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false));

        open();
        click(R.id.mouse_speed);
        SeekBar speed = shown(R.id.seekbar);
        speed.setProgress(8);
        // Progress 8 is expected to be stored at once as a speed of 1.3, within 0.001.
        assertEquals(1.3f, SPController.getInstance().getMouseSpeed(), 0.001f);
    }

    @Test
    public void shortcutKeysSendTheirKeys() throws Exception {
        open();
        click(R.id.copying);
        // waitForKeys returns only once the code has both a press and a release.
        waitForKeys(0x43);
        click(R.id.select_all);
        waitForKeys(0x41);
    }

    @Test
    public void gameRecoverySendsAltF4() throws Exception {
        open();
        click(R.id.game_recovery);
        // The right button of the recovery panel that the click above shows.
        clickShown(R.id.right);
        waitForKeys(0x73);
    }

    @Test
    public void sessionTimeLeftIsShown() throws Exception {
        open();
        TextView online = menu.findViewById(R.id.tv_online_duration);
        // The text counts as shown once it reads two digits, colon, two digits, colon, two digits.
        waitFor("online time shown", () -> online.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void shareGoesThroughTheShareBridge() throws Exception {
        List<String> shared = new ArrayList<>();
        // The share bridge records each call as channel, title, description and jump URL joined by
        // "|", so one string checks all four.
        IUMShare share = (from, channel, data, listener) ->
                shared.add(channel + "|" + data.getShareTitle() + "|" + data.getShareDesc() + "|" + data.getJumpUrl());
        // The recording bridge is installed before the menu opens, and the menu's share goes
        // through it.
        GameStreamInit.init(activity.getApplicationContext(), share, null, null);
        open();
        click(R.id.share);
        clickShown(R.id.wechat);
        // One click must give exactly one share call.
        assertEquals(1, shared.size());
        assertEquals("WeChat|" + activity.getString(R.string.dl_default_share_title) + "|"
                + activity.getString(R.string.dl_default_share_desc) + "|https://www.share-home.example", shared.get(0));
    }

    @Test
    public void pointAndTouchModesChangeWhatATapSends() throws Exception {
        open();
        click(R.id.point_mode);
        clickShown(R.id.touch_mode);
        // After leaving the panel with touch mode chosen, the stored mouse mode is false and the
        // static touch-mode flag is set.
        clickShown(R.id.btn_return);
        assertFalse(SPController.getInstance().getBooleanValue("key_mouse_mode", true));
        assertTrue(ConstantData.IS_TOUCH_MODE);
        View stream = activity.findViewById(R.id.sufaceView);
        long now = SystemClock.uptimeMillis();
        DLStreamBridge.takeInputPackets();
        stream.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Both events are at (100, 100), and the release comes 40 ms after the press.
        stream.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        // Touch mode: the pointer goes to the finger, then the left button presses and releases.
        assertEquals(Arrays.asList(0, 7, 8), packetTypes());

        // Turning touch left/right off hides its left/right button.
        open();
        click(R.id.touch_leftright);
        CompoundButton touchLr = shown(R.id.dl_switch);
        // Touch left/right starts switched on.
        assertTrue(touchLr.isChecked());
        touchLr.setPressed(true);
        touchLr.setChecked(false);
        shadowOf(getMainLooper()).idle();
        assertFalse(SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true));
        assertEquals(View.GONE, activity.findViewById(R.id.mouse_touch_screen_view).getVisibility());

        open();
        click(R.id.point_mode);
        clickShown(R.id.mouse_mode);
        // Choosing mouse mode again clears the touch flag and stores mouse mode as true.
        assertFalse(ConstantData.IS_TOUCH_MODE);
        assertTrue(SPController.getInstance().getBooleanValue("key_mouse_mode", false));
    }

    @Test
    public void gyroscopeModeTurnsRotationIntoInput() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // One event with rotation (0, -1, 0), stamped with the current elapsed time, sent to every
        // registered listener on each run.
        Runnable turn = () -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[]{0f, -1f, 0f}).build());
        DLStreamBridge.takeInputPackets();
        turn.run();
        // Before any gyroscope mode is chosen, the rotation sends no input.
        assertTrue(packetTypes().isEmpty());

        open();
        click(R.id.bodyfeel_assist);
        clickShown(R.id.mode2);
        // packetTypes drains the bridge, so each assertion below sees only the packets from the
        // turn just before it.
        turn.run();
        // The mouse moves by the rotation.
        assertEquals(Arrays.asList(0), packetTypes());

        open();
        click(R.id.bodyfeel_assist);
        clickShown(R.id.mode3);
        turn.run();
        // The right stick of the gamepad.
        assertEquals(Arrays.asList(5), packetTypes());
    }

    @Test
    public void smartKeyboardSwitchTurnsTheAutoKeyboardOff() throws Exception {
        open();
        click(R.id.smart_keyboard);
        CompoundButton smart = shown(R.id.dl_switch);
        // Smart keyboard starts switched on; switching it off updates both the stored value and
        // the static WordKeyboard flag.
        assertTrue(smart.isChecked());
        smart.setPressed(true);
        smart.setChecked(false);
        shadowOf(getMainLooper()).idle();
        assertFalse(SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true));
        assertFalse(WordKeyboard.autoKeyboardEnabled);
    }

    @Test
    public void homePageShortcutSwitchesWindows() throws Exception {
        open();
        // The home page is child 0 of the flipper, whichever panel is shown.
        RecyclerView items = ((ViewAnimator) menu.findViewById(R.id.view_flipper)).getChildAt(0).findViewById(R.id.items);
        // A RecyclerView creates its item views only when laid out, so it is measured at 1920 wide
        // and at most 200 high and laid out before its children are searched.
        items.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1920, items.getMeasuredHeight());
        View windowSwitch = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView title = items.getChildAt(i).findViewById(R.id.tv_text);
            // Items are matched by their title text; if several match, the last one is kept.
            if (title != null && title.getText().toString().equals(activity.getString(R.string.dl_menu_window_switch))) {
                windowSwitch = items.getChildAt(i);
            }
        }
        assertNotNull(windowSwitch);
        windowSwitch.performClick();
        shadowOf(getMainLooper()).idle();
        // Alt held, Tab pressed and released.
        assertTrue(waitForKeys(0x09).contains("[3, " + (byte) 0xA4 + ","));
    }

    @Test
    public void buyingOfferedTimeIsRefusedUnpaid() throws Exception {
        // The server offers this pack text before the menu opens, and tearDown clears it again.
        StreamSessionApi.offerPackTime("包时8小时");
        open();
        // The add-time button is clicked only once the duration text reads hh:mm:ss, that is, once
        // the session info has arrived.
        waitFor("session info", () -> menu.findViewById(R.id.tv_online_duration) != null
                && ((TextView) menu.findViewById(R.id.tv_online_duration)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        click(R.id.btn_addtime);
        TextView offer = shown(R.id.text);
        assertEquals("包时8小时", offer.getText().toString());
        clickShown(R.id.right);
        // Billing answers unpaid: the panel shows why and offers to recharge.
        waitFor("unpaid shown", () -> offer.getText().toString().equals("余额不足，请先充值"));
        // The right button stays visible after the refusal.
        assertEquals(View.VISIBLE, shown(R.id.right).getVisibility());
    }
}
