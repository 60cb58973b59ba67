/*
 * Measures and deletes the app's internal and external cache directories, recursing through
 * subfolders; the external one is skipped when the system reports none. Sizes are summed in bytes
 * and formatted as a short K/KB/MB/GB string.
 */
package com.evnotix.landresourcenewspaper.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小与清除
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (String child : children) {
				if (!deleteDir(new File(dir, child))) {
					return false;
				}
			}
		}
		// A directory is deleted only after all its children were; the first failed child stops
		// the walk and reports false.
		return dir == null || dir.delete();
	}

	private static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles gives null for a plain file, so its own length is returned.
			return file.length();
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	// 空缓存为 "0K"
	private static String getFormatSize(double size) {
		// Example: 500 bytes gives "1K", 1536 bytes gives "1.50KB" and 3 × 1024 × 1024 bytes gives
		// "3.00MB".
		double kb = size / 1024;
		if (kb < 1) {
			return size == 0 ? "0K" : "1K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return String.format("%.2fKB", kb);
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return String.format("%.2fMB", mb);
		}
		return String.format("%.2fGB", gb);
	}
}
