package com.lornelia.gamestream.core.widget;

import com.lornelia.gamestream.core.init.GameStreamInit;
import com.lornelia.gamestream.core.utils.GSCache;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set-up and waits shared by the keyboard tests: the local server and the stream module, as the app starts them. */
final class KeyboardTestSupport {
    private KeyboardTestSupport() {
    }

    static void init() {
        LocalServer.start();
        GameStreamInit.init(RuntimeEnvironment.getApplication(), null, null, null);
        GSCache.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
