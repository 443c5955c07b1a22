/*
 * Stand-in for the resource lookup helper resource.util.id.lookup.ResourceHelper (not served):
 * finds a string resource id by its name in the calling app's package.
 */
package resource.util.id.lookup;

import android.content.Context;

public final class ResourceHelper {

    private ResourceHelper() {
    }

    /** The id of the string resource with this name, or 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
