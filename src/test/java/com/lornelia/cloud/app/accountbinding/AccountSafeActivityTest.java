/*
 * Drives the account security screen under Robolectric against a local server, checking that QQ
 * and WeChat bindings survive a reload and that unbinding QQ leaves WeChat bound. The safe helper
 * opens the screen from a given activity and idles a fixed number of times. tapRow clicks a row,
 * then either starts the launched sign-in screen or taps the unite confirmation, and idles until
 * the row's nickname text differs from what it was. After each change the test reopens the screen
 * from home, so the asserted nicknames are read from a freshly loaded screen rather than the one
 * that was just edited.
 */
package com.lornelia.cloud.app.accountbinding;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account security: QQ and WeChat bound through their sign-in, held by the server, and QQ unbound alone. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    @BeforeClass
    public static void host() {
        // Runs once before any test in the class and before the server starts, so any code that
        // reads this property sees the Android runtime's VM name.
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
    }

    /** Opens account security and waits until it shows the server's user info. */
    private static Activity safe(Activity from) {
        AccountSafeActivity.openAccountSafe(from);
        Activity safe = Screens.start(Screens.waitForStart());
        // Idles a fixed four times rather than waiting on a condition; callers then read the rows
        // directly.
        for (int i = 0; i < 4; i++) {
            Screens.idle();
        }
        return safe;
    }

    /** Taps the row, plays WeChat's sign-in screen when the program opens it, and waits until the row's nickname changes. */
    private static String tapRow(Activity safe, int row, int nickname, boolean viaWechat) {
        TextView shown = safe.findViewById(nickname);
        // Captured before the click so the loop below can tell when the row's text has been
        // replaced.
        String before = shown.getText().toString();
        safe.findViewById(row).performClick();
        // The test passes true for both QQ and WeChat binding and false only to unbind QQ, where
        // the click leads to a confirmation whose unite button is tapped.
        if (viaWechat) {
            Screens.start(Screens.waitForStart());
        } else {
            Screens.tap(safe, R.string.unite);
        }
        // Bounded at 15 idles; if the text never changes, the old text is returned and the
        // caller's assertion fails instead of the test hanging.
        for (int i = 0; i < 15 && before.contentEquals(shown.getText()); i++) {
            Screens.idle();
        }
        return shown.getText().toString();
    }

    @Test
    public void qqAndWechatAreBoundOnTheServerAndQqIsUnboundAlone() {
        // Registering this package name with the shadow package manager makes the app find WeChat
        // installed, so the WeChat row goes through its sign-in screen.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity home = Screens.signIn("13700001703");
        Activity safe = safe(home);
        String unbound = safe.getString(R.string.unbound);
        assertEquals(unbound, ((TextView) safe.findViewById(R.id.tv_qq_nickname)).getText().toString());
        String qq = tapRow(safe, R.id.ll_qq_info, R.id.tv_qq_nickname, true);
        // Only the prefix is checked, since the exact QQ nickname comes from the server's sign-in.
        assertTrue(qq.startsWith("QQ"));
        assertEquals("WeChat user", tapRow(safe, R.id.ll_wechat_info, R.id.tv_wechat_nickname, true));
        safe = safe(home);
        assertEquals(qq, ((TextView) safe.findViewById(R.id.tv_qq_nickname)).getText().toString());
        assertEquals("WeChat user", ((TextView) safe.findViewById(R.id.tv_wechat_nickname)).getText().toString());
        // Tapping with false unbinds QQ, which turns its nickname back to the unbound text.
        assertEquals(unbound, tapRow(safe, R.id.ll_qq_info, R.id.tv_qq_nickname, false));
        safe = safe(home);
        assertEquals(unbound, ((TextView) safe.findViewById(R.id.tv_qq_nickname)).getText().toString());
        // The WeChat binding is untouched by unbinding QQ.
        assertEquals("WeChat user", ((TextView) safe.findViewById(R.id.tv_wechat_nickname)).getText().toString());
    }
}
