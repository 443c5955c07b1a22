/*
 * Wraps one SharedPreferences file, named by PREF_NAME, for typed reads and writes by string key.
 * A read picks its getter from the runtime type of the default, and a write picks its putter from
 * the type of the value. The overloads without a context use the application instance. Every write
 * ends in EditorCompat.apply, which invokes a reflectively found editor method when one exists and
 * otherwise commits.
 */
package com.lornelia.cloud.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lornelia.cloud.components.DalongApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * {@link SharedPreferences}统一管理入口
 *
 */
public class SharedPrefs {

    public static final String PREF_NAME = "";

    /**
     * 获取值(int, string, boolean,long)从默认的sharedPreference
     */
    public static <T> T getValue(String key, T defaultValue) {
        return getValue(DalongApplication.getInstance(), key, defaultValue);
    }

    public static void putValue(String key, Object value) {
        putValue(DalongApplication.getInstance(), key, value);
    }

    public static <T> T getValue(Context context, String key, T defaultValue) {
        // With a null context the default comes back unread, and no store is opened.
        if (null == context) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // result stays null when the default is null or of another type such as Double, so such
        // calls return null. If the stored value has a different type than the default, the
        // SharedPreferences getter throws ClassCastException.
        Object result = null;
        if (defaultValue instanceof String) {
            result = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            result = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            result = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            result = sp.getLong(key, (Long) defaultValue);
        }
        // Unchecked cast: T must match the default's type, e.g. getValue(key, true) yields a
        // Boolean.
        return (T) result;
    }

    @SuppressLint("NewApi")
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null value is stored as an empty string, not removed, so contains2 still reports the
        // key afterwards.
        if (null == value) {
            editor.putString(key, "");
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, such as Double, are stored via toString and can be read back only as
            // strings.
            editor.putString(key, value.toString());
        }
        EditorCompat.apply(editor);
    }

    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        EditorCompat.apply(editor);
    }


    public static boolean contains2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    public static Map<String, ?> getAll2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    private static class EditorCompat {

        /**
         * Looked up once, when EditorCompat is first used; null if no method is found.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        @SuppressLint("NewApi")
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * Returns right after a successful reflective invoke. When no method was found, or the
         * invoke throws one of the caught exceptions, it falls back to commit, which writes
         * synchronously.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
            } catch (IllegalAccessException unused) {
                // fall through
            } catch (InvocationTargetException unused) {
                // fall through
            }
            editor.commit();
        }
    }
}
