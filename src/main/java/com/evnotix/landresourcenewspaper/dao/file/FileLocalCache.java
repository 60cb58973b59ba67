/*
 * Derives cache file names from an API name and its parameters, and writes response text into the
 * app cache directory.
 */
package com.evnotix.landresourcenewspaper.dao.file;

import com.evnotix.landresourcenewspaper.config.SinoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口返回内容的文件缓存
 */
public class FileLocalCache {

	// 由接口名和参数得到缓存文件名
	public static String getFileName(String name, Map<String, Object> params) {
		// TreeMap sorts keys, so parameter order does not change the file name.
		String key = name + (params == null ? "" : new TreeMap<String, Object>(params).toString());
		return "cache_" + Integer.toHexString(key.hashCode());
	}

	public static void saveFile(String name, String text) throws Exception {
		File file = new File(SinoApplication.getInstance().getCacheDir(), name);
		// Overwrites an existing file; finally closes the stream even on a failed write.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
