package com.lanvivia.voicemodel.utils;

import android.view.View;

/**
 * Visibility and enabled state of several views at once.
 */
public class ViewUtil {

    /** gone = true hides the views (GONE), false shows them. */
    public static void setGone(boolean gone, View... views) {
        for (View v : views) if (v != null) v.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /** visible = false makes the views INVISIBLE (keeping their space). */
    public static void setVisible(boolean visible, View... views) {
        for (View v : views) if (v != null) v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View v : views) if (v != null) v.setEnabled(enabled);
    }

    /** Enabled views are fully opaque, disabled ones dimmed. */
    public static void setViewEnabled(boolean enabled, View... views) {
        for (View v : views) {
            if (v == null) continue;
            v.setEnabled(enabled);
            v.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /** Shows the red-envelope mark when the room has a super envelope (flag 1). */
    public static void isSuperEnvelope(int isRedEnvelop, View view) {
        setGone(isRedEnvelop != 1, view);
    }
}
