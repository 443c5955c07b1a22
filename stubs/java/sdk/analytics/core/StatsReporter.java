/*
 * Stand-in for the statistics SDK's reporter (sdk.analytics.core, not served): the reports are
 * written to the Android log only.
 */
package sdk.analytics.core;

import android.content.Context;
import android.util.Log;

public final class StatsReporter {
    private static final String TAG = "StatsReporter";

    private StatsReporter() {
    }

    /** Reports the signed-in user (loginType 0 at sign-in, 1 when the profile is loaded). */
    public static void reportUser(Context context, String userId, String userName, Integer vipGrade, int loginType) {
        Log.d(TAG, "user " + userName + " id=" + userId + " vip=" + vipGrade + " type=" + loginType);
    }
}
