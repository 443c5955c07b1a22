/*
 * Stand-in for the resource lookup helper app.resource.util.lookup.ResourceHelper (not served):
 * finds a resource id by its name in the calling app's package. Only the members its callers use.
 */
package app.resource.util.lookup;

import android.content.Context;

public final class ResourceHelper {

    private ResourceHelper() {
    }

    /**
     * The id of the string resource with this name, or 0 when there is none.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
