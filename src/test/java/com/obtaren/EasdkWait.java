package com.obtaren;

import android.os.Looper;

import com.obtaren.easdk.util.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for easdk's background work: its worker thread, the network answers and the main thread. */
final class EasdkWait {
    private EasdkWait() {
    }

    /** Runs the main looper until condition holds, for at most 20 seconds. */
    static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** Returns once everything posted to easdk's worker so far has run. */
    static void worker() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        ThreadUtils.getInstance().post(latch::countDown);
        assertTrue(latch.await(20, TimeUnit.SECONDS));
    }
}
