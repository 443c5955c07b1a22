/*
 * Stand-in for the statistics SDK's client id (sdk.analytics.core, not served): an id made once
 * per install and kept in the app's preferences.
 */
package sdk.analytics.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class ClientIdUtil {
    private static final String PREFS = "sdk_analytics_core";
    private static final String KEY_CLIENT_ID = "client_id";

    private ClientIdUtil() {
    }

    public static synchronized String getClientId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }
}
