/*
 * Keeps the emoticon ids as a string set in the voice_emoticon preferences under key ids; each add
 * or delete reads the whole set, changes a copy and writes it back.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvivia.voicemodel.base.App;

import java.util.HashSet;
import java.util.Set;

/**
 * The names of the user's saved emoticons.
 */
public class DbEmotionUtils {
    private static final DbEmotionUtils INSTANCE = new DbEmotionUtils();

    public static DbEmotionUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return App.get().getSharedPreferences("voice_emoticon", Context.MODE_PRIVATE);
    }

    public Set<String> ids() {
        // The set from getStringSet must not be modified in place, so a fresh copy is returned
        // that callers may change freely.
        return new HashSet<>(sp().getStringSet("ids", new HashSet<>()));
    }

    public void add(String id) {
        Set<String> ids = ids();
        ids.add(id);
        // apply saves in the background; adding an id already present rewrites the same set.
        sp().edit().putStringSet("ids", ids).apply();
    }

    public void delete(String id) {
        Set<String> ids = ids();
        ids.remove(id);
        sp().edit().putStringSet("ids", ids).apply();
    }
}
