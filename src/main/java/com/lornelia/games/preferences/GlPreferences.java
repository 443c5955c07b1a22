package com.lornelia.games.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The GL renderer name found on this device, kept with the build fingerprint it was found on,
 * so the probe runs again only after a system update.
 */
public class GlPreferences {
    private static final String PREF_NAME = "GlPreferences";
    private static final String FINGERPRINT_PREF_STRING = "Fingerprint";
    private static final String GL_RENDERER_PREF_STRING = "Renderer";

    private final SharedPreferences prefs;
    public String glRenderer;
    public String buildFingerprint;

    private GlPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static GlPreferences getInstance(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        GlPreferences glPrefs = new GlPreferences(prefs);
        glPrefs.buildFingerprint = prefs.getString(FINGERPRINT_PREF_STRING, "");
        glPrefs.glRenderer = prefs.getString(GL_RENDERER_PREF_STRING, "");
        return glPrefs;
    }

    public boolean save() {
        return prefs.edit()
                .putString(FINGERPRINT_PREF_STRING, buildFingerprint)
                .putString(GL_RENDERER_PREF_STRING, glRenderer)
                .commit();
    }
}
