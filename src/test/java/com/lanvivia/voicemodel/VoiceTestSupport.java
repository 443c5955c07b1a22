package com.lanvivia.voicemodel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.OsModel;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.fragment.Voice.VoiceNewTabFragment2;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.Utils;
import com.lornelia.cloud.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs in to the voice backend on the local servers (the app's Application has set the voice
 * module up) and opens the room screen as the app's callers do.
 */
public final class VoiceTestSupport {

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private VoiceTestSupport() {
    }

    /** Starts the local servers and signs in to the voice module as userName; returns the application. */
    public static Application init(String userName) {
        // Retrofit picks its Android platform (callbacks on the main thread) as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        signIn(userName);
        return app;
    }

    /** Signs in to the voice backend and keeps the token as the voice login screen does; returns the token. */
    public static String signIn(String userName) {
        String token = Utils.getServiceMethod(0).login(userName, "secret").blockingFirst().getTemp();
        SPUtils.setToken(token);
        SPUtils.put("token", token);
        App.setOsModel(new OsModel("testAppKey", "testPartnalId", "testChannelId"));
        App.setCurrentUser(null);
        return token;
    }

    /** Loads the signed-in user, as the voice tab does, and waits until the app has connected the IM as that user. */
    public static void connectIm() {
        App.initUserInfo();
        waitFor("IM connected", () -> App.getUserBean() != null
                && App.getUid().equals(io.rong.imlib.RongIMClient.getInstance().getCurrentUserId()));
    }

    /** A plain started screen of the app that the voice module can start its screens from. */
    public static Activity host() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Shows the voice tab in a screen of the app, as the home screen's pager does, and brings it up. */
    public static VoiceNewTabFragment2 openVoiceTab() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        opened.add(controller);
        VoiceNewTabFragment2 fragment = VoiceNewTabFragment2.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The texts of the TextViews shown under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Enters the room as the app's lists do (RoomUtil.enterRoom), then brings the VoiceActivity that
     * was started up and waits until it shows the room.
     */
    public static ActivityController<VoiceActivity> enterRoom(int roomId) {
        host();
        readyToEnter();
        RoomUtil.enterRoom(roomId);
        Intent intent = nextStarted(VoiceActivity.class);
        ActivityController<VoiceActivity> controller = bringUp(VoiceActivity.class, intent);
        waitFor("room " + roomId + " shown", () -> controller.get().getRoomId() == roomId
                && controller.get().getRoomInfo() != null);
        return controller;
    }

    /** Lets RoomUtil enter a room as on a device that has long been up (call before any room entry). */
    public static void readyToEnter() {
        // RoomUtil drops a second entry within one second of uptime; a device has long been up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Its last entry time outlives a test, while the uptime starts again in the next one.
        try {
            Field last = RoomUtil.class.getDeclaredField("sExecuteTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (bounded) for the next screen of the given class started in the application and returns its intent. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            Intent intent;
            while ((intent = TestApp.nextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Creates, starts and resumes the screen with the intent. */
    public static <T extends Activity> ActivityController<T> bringUp(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Closes the screens opened here that are still open. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity activity = opened.get(i).get();
            if (!activity.isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
