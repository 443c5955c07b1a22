package com.lornelia.gamestream.core.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.gamestream.core.StreamTestSupport;
import com.lornelia.gamestream.core.utils.GSCache;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set-up and waits shared by the keyboard tests: the local server and the stream module, as the app starts them. */
final class KeyboardTestSupport {
    private KeyboardTestSupport() {
    }

    static void init() {
        StreamTestSupport.init();
        GSCache.init(RuntimeEnvironment.getApplication());
    }

    /** Closes the launched screens, which release their keyboard views, so none stays on the shared EventBus. */
    static void release() {
        StreamTestSupport.closeAll();
    }

    /** Runs the main looper until the condition holds, for at most a minute. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The texts of the visible text views under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
