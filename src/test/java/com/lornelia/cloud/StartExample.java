package com.lornelia.cloud;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.AccountApi;
import localserver.LocalServer;

import static com.lornelia.cloud.Screens.tap;
import static com.lornelia.cloud.Screens.type;

/**
 * The start (README: mvn -B -Pstart test): does the host's part only. With the local server up,
 * it launches the manifest's launcher screen in the Application the manifest names, runs the main
 * looper, starts each screen the program starts, and prints which screen shows and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final String PHONE = "13800000000";

    /** The host's part before the Application is made: the local server up, Retrofit on Android's platform. */
    @BeforeClass
    public static void host() {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // The user's part: agree to the terms, page through the guide, sign in with an SMS code.
        tap(screen, R.string.wiget_agree);
        ViewPager guide = screen.findViewById(R.id.view_pager_first_start);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        screen = run(tap(screen, R.string.enter_app));
        tap(screen, R.string.wiget_login_code);
        type(screen, R.id.et_phone, PHONE);
        tap(screen, R.string.get_code);
        type(screen, R.id.et_code, AccountApi.codeFor(PHONE));
        Intent home = tap(screen, R.string.confirm_code);
        if (home == null) {
            print(screen);
        }
        run(home);
    }

    /** Starts the screen the intent names and each one it starts in turn; returns the last. */
    private static Activity run(Intent intent) {
        Activity screen = null;
        while (intent != null) {
            screen = Screens.start(intent);
            print(screen);
            intent = Screens.waitForStart();
        }
        return screen;
    }

    private static void print(Activity screen) {
        StringBuilder out = new StringBuilder("Screen: ").append(screen.getClass().getSimpleName())
                .append(screen.isFinishing() ? " (closing)" : "").append('\n');
        out.append(Screens.texts(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            out.append(Screens.texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println(out);
    }
}
