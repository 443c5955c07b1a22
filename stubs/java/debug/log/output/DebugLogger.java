/*
 * Stand-in for the debug logger the voice module imports (debug.log.output, not served): writes
 * the value to the Android log.
 */
package debug.log.output;

import android.util.Log;

public final class DebugLogger {

    private DebugLogger() {
    }

    public static void log(Object value) {
        Log.d("DebugLogger", String.valueOf(value));
    }
}
