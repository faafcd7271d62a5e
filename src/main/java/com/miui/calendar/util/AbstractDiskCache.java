/*
 * Opens a size-limited DiskLruCache in a subdirectory of the app cache directory, named after the
 * cache, and hands it to subclasses through the protected diskCache field.
 */
package com.miui.calendar.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import com.jakewharton.disklrucache.DiskLruCache;

public abstract class AbstractDiskCache {
	protected DiskLruCache diskCache;
	protected static int bufferSize = 8192;

	protected String cacheName;

	protected AbstractDiskCache(Context context, String cacheName, int cacheSize) {
		try {
			this.cacheName = cacheName;
			// Falls back to 8 MB when no positive size is given
			diskCache = DiskLruCache.open(getCacheFile(context, cacheName), 1, 1, cacheSize > 0 ? cacheSize : 8388608L);
		} catch (IOException e) {
			// If opening fails, diskCache stays null, so subclasses must check it before use.
			e.printStackTrace();
		}
	}

	private File getCacheFile(Context context, String fileName) {
		String cachePath = context.getCacheDir().getPath();
		return new File(cachePath + File.separator + fileName);
	}

}
