/*
 * Stand-in for Anko's internal activity starter (org.jetbrains.anko, not served), under the shrunk
 * name its callers use: starts the activity with the given extras.
 */
package o.c.a.w0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public final class a_2 {

    private a_2() {
    }

    public static void b(Context context, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value == null || value instanceof String) {
                intent.putExtra(param.getFirst(), (String) value);
            } else {
                intent.putExtra(param.getFirst(), (Serializable) value);
            }
        }
        context.startActivity(intent);
    }
}
