/*
 * Stores each key in its own file named by the MD5 hex of the key, under `dl_cache` in the app's
 * files folder. Strings are written to a temporary file and renamed into place, and read back
 * whole as UTF-8. Objects go through Gson on top of the string calls. The string methods and
 * `remove` and `reset` are synchronized on the single instance, and the object methods go through
 * them.
 */
package com.dalong.matisse.util.cache;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A persistent key-value cache: each key is one file in the app's files folder, holding a string or an object as
 * JSON. {@link #init(Context)} must run before {@link #getInstance()} is used.
 */
public class CacheManager {

    /**
     * An explicit charset keeps reads and writes in agreement whatever the platform default is.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Set once by `init`; later `init` calls keep the first folder.
     */
    private static CacheManager instance;

    private final File dir;
    private final Gson gson = new Gson();

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The files folder rather than the cache folder, so entries stay until they are
            // removed or reset.
            instance = new CacheManager(new File(context.getApplicationContext().getFilesDir(), "dl_cache"));
        }
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CacheManager.init(context) was not called");
        }
        return instance;
    }

    /**
     * @return the stored string, or null when the key holds nothing
     */
    public synchronized String getString(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Sized from the file length when opened; the loop repeats because a read may return
            // fewer bytes, and it stops early at end of file.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, UTF8);
        } catch (IOException e) {
            // A read error is reported the same way as a missing key.
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public synchronized void putString(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        dir.mkdirs();
        // Uses a temporary file beside the target, e.g. the hash name plus `".tmp"`, so the rename
        // stays within one folder.
        File tmp = new File(dir, file(key).getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            tmp.delete();
            // A failed write deletes only the temporary file, so the key keeps its previous value.
            return;
        }
        tmp.renameTo(file(key));
    }

    /**
     * @return the stored object read as {@code type}, or null when the key holds nothing readable as it
     */
    public <T> T getObject(String key, Type type) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void putObject(String key, Object value, Type type) {
        // A null object becomes a null string, which removes the key.
        putString(key, value == null ? null : gson.toJson(value, type));
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    /**
     * Removes every key.
     */
    public synchronized void reset() {
        // A missing folder lists as null and leaves nothing to do; leftover `.tmp` files are
        // removed along with the entries.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File file(String key) {
        try {
            // The key is hashed through `String.valueOf`, so a null key shares the file of the
            // string `"null"`. Each name is 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(UTF8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
