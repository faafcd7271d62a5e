/*
 * Keeps strings in a lazily created, process-wide DiskLruCache: each public call fetches the
 * singleton, hashes the caller's key with diskKey, and reads, writes or removes the entry under
 * that hash. The cache object and default size come from DiskBaseCache; when its mDiskCache is
 * null, writes and removes do nothing and reads return empty text. I/O errors are logged, not
 * thrown to the caller.
 */
package com.miui.calendar.util;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Strings (mostly server answers) kept on disk under a key, in the app's cache folder.
 */
public class DiskStringCache extends DiskBaseCache {
    private static final String TAG = "Cal:D:DiskStringCache";
    private static final String CACHE_DIR = "string_cache";
    private static DiskStringCache sInstance;

    private DiskStringCache(Context context) {
        super(context, CACHE_DIR, DEFAULT_CACHE_SIZE);
    }

    private static synchronized DiskStringCache getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton does not hold on to an activity;
            // the first caller's context decides it.
            sInstance = new DiskStringCache(context.getApplicationContext());
        }
        return sInstance;
    }

    public static void putString(Context context, String key, String value) {
        DiskLruCache cache = getInstance(context).mDiskCache;
        if (cache == null || key == null || value == null) {
            return;
        }
        try {
            DiskLruCache.Editor editor = cache.edit(diskKey(key));
            // DiskLruCache returns no editor while another edit of the same entry is open; the
            // value is then not written and the caller is not told.
            if (editor == null) {
                return;
            }
            editor.set(0, value);
            editor.commit();
            // flush writes the journal to disk after the commit.
            cache.flush();
        } catch (IOException e) {
            Logger.e(TAG, "putString(): " + key, e);
        }
    }

    /** The string stored under key, or "" when there is none (callers test it with isEmpty()). */
    public static String getString(Context context, String key) {
        DiskLruCache cache = getInstance(context).mDiskCache;
        if (cache == null || key == null) {
            return "";
        }
        try {
            DiskLruCache.Snapshot snapshot = cache.get(diskKey(key));
            if (snapshot == null) {
                return "";
            }
            try {
                return snapshot.getString(0);
            } finally {
                // The snapshot holds open streams, so it is closed even when reading fails.
                snapshot.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, "getString(): " + key, e);
            return "";
        }
    }

    public static void removeString(Context context, String key) {
        DiskLruCache cache = getInstance(context).mDiskCache;
        if (cache == null || key == null) {
            return;
        }
        try {
            cache.remove(diskKey(key));
        } catch (IOException e) {
            Logger.e(TAG, "removeString(): " + key, e);
        }
    }

    /** DiskLruCache takes only [a-z0-9_-] keys: the key's MD5 in hex. */
    private static String diskKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // Padding to 32 hex digits keeps leading zero bytes, which BigInteger would otherwise
            // drop, so every key is exactly 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
