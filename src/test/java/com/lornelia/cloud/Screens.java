package com.lornelia.cloud;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localserver.AccountApi;

import static org.robolectric.Shadows.shadowOf;

/** Plays the host and the user on the app's screens: starts the screens the program starts, taps and types. */
public final class Screens {

    private Screens() {
    }

    /** Starts the screen the intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the phone in with an SMS code on the sign-in screen, as the user does; returns the home screen it starts. */
    public static HomePageActivityNew signIn(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QuickLoginActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), QuickLoginActivity.MODE_VERIFICATION_CODE);
        Activity screen = start(TestApp.nextStartedActivity());
        type(screen, R.id.et_phone, phone);
        tap(screen, R.string.get_code);
        type(screen, R.id.et_code, AccountApi.codeFor(phone));
        return (HomePageActivityNew) start(tap(screen, R.string.confirm_code));
    }

    /** Runs the main looper (and real time, for the network) until the program starts a screen: its intent, or null after a few seconds. */
    public static Intent waitForStart() {
        Intent intent = null;
        for (int i = 0; i < 25 && (intent = TestApp.nextStartedActivity()) == null; i++) {
            idle();
        }
        return intent;
    }

    /** Lets the half second pass that the click guard asks between taps, and the network answer. */
    public static void pause() {
        for (int i = 0; i < 3; i++) {
            idle();
        }
    }

    /** Lets the network answer and the main looper run for a moment. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The showing dialog of the type, once one shows (a few seconds at most); null when none does. */
    public static <T extends Dialog> T shown(Class<T> type) {
        for (int i = 0; i < 25; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    return type.cast(dialog);
                }
            }
            idle();
        }
        return null;
    }

    /** Taps the shown view with the text, in the screen or its dialog; returns the screen then started, or null. */
    public static Intent tap(Activity screen, int text) {
        String label = screen.getString(text);
        View view = find(screen.getWindow().getDecorView(), label);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), label);
        }
        if (view == null) {
            throw new AssertionError("nothing shows \"" + label + "\"");
        }
        System.out.println("Tap: " + label);
        view.performClick();
        return waitForStart();
    }

    public static void type(Activity screen, int id, String text) {
        System.out.println("Type: " + text);
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The texts shown in the view, a line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
