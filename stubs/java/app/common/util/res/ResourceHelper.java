/*
 * Stand-in for the resource lookup helper (app.common.util.res.ResourceHelper) that the stream's
 * connection code uses: finds a resource id of the app by its name.
 */
package app.common.util.res;

import android.content.Context;

public final class ResourceHelper {
    private ResourceHelper() {
    }

    /** The id of the string resource with this name in the app's package, or 0. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
