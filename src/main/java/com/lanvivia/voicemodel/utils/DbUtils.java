/*
 * Stores the room player's music ids as a string set in the voice_music preferences under key ids,
 * rewriting the whole set on each change.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvivia.voicemodel.base.App;

import java.util.HashSet;
import java.util.Set;

/**
 * The local music list's ids (music added to the room player).
 */
public class DbUtils {
    private static final DbUtils INSTANCE = new DbUtils();

    public static DbUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return App.get().getSharedPreferences("voice_music", Context.MODE_PRIVATE);
    }

    public Set<String> ids() {
        // A new HashSet is returned because the set SharedPreferences hands back must not be
        // modified.
        return new HashSet<>(sp().getStringSet("ids", new HashSet<>()));
    }

    public void add(String id) {
        Set<String> ids = ids();
        ids.add(id);
        // A set keeps no duplicates, so adding an id twice leaves one entry; apply writes
        // asynchronously.
        sp().edit().putStringSet("ids", ids).apply();
    }

    public void delete(String id) {
        Set<String> ids = ids();
        ids.remove(id);
        sp().edit().putStringSet("ids", ids).apply();
    }
}
