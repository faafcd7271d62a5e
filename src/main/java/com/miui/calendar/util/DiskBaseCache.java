/*
 * Base for disk caches kept in a named subfolder of the app's private cache directory, backed by a
 * DiskLruCache that is opened once in the constructor. Subclasses share mDiskCache and mCacheDir.
 * If opening fails, mDiskCache stays null and containsKey reports every key as absent.
 */
package com.miui.calendar.util;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * 缓存磁盘基类
 */
public class DiskBaseCache {

    private static final String TAG = "CalV:DiskCache";
    /**
     * 8 MiB (8,388,608 bytes), used whenever the requested maximum size is zero or negative.
     */
    protected static final int DEFAULT_CACHE_SIZE = 1024 * 1024 * 8;
    /**
     * DiskLruCache discards existing entries when this version differs from the one recorded on
     * disk; VALUE_COUNT gives each key exactly one value.
     */
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    protected static int IO_BUFFER_SIZE = 8 * 1024;
    protected String mCacheDir;
    protected DiskLruCache mDiskCache;

    protected DiskBaseCache(Context context, String cacheDir, int maxCacheSize) {
        // An IOException is printed rather than thrown, so construction always succeeds, possibly
        // with no cache.
        try {
            mCacheDir = cacheDir;
            final File diskCacheDir = getDiskCacheDir(context, cacheDir);
            mDiskCache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT, maxCacheSize > 0 ? maxCacheSize : DEFAULT_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For uniqueName "thumbs", this returns the folder "thumbs" inside the app cache directory.
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }


    protected boolean containsKey(String url) {
        if (mDiskCache == null) {
            Logger.w(TAG, "containsKey(): disk cache is null");
            return false;
        }

        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(url);
            contained = snapshot != null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing releases the snapshot's open file streams. Doing it in finally frees them
            // even after an IOException.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return contained;
    }

}
