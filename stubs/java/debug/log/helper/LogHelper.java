/*
 * Stand-in for the debug logging helper the voice module imports (debug.log.helper, not served):
 * writes the value to the Android log.
 */
package debug.log.helper;

import android.util.Log;

public final class LogHelper {

    private LogHelper() {
    }

    public static void log(Object value) {
        Log.d("LogHelper", String.valueOf(value));
    }
}
