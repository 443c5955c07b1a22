/*
 * Stand-in for the debug logger the voice module imports (debug.logging.core, not served): writes
 * the value to the Android log.
 */
package debug.logging.core;

import android.util.Log;

public final class DebugLogger {

    private DebugLogger() {
    }

    public static void log(Object value) {
        Log.d("DebugLogger", String.valueOf(value));
    }
}
