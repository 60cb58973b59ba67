/*
 * Reads and writes single values in one private preferences file named landnews, and derives login
 * state from the stored userid.
 */
package com.evnotix.landresourcenewspaper.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnotix.landresourcenewspaper.util.TextUtil;

/**
 * 本地配置（SharedPreferences）
 */
public class SharedPreferenceUtil {

	private static final String NAME = "landnews";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key returns the empty string.
		return sp(context).getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread before returning.
		sp(context).edit().putString(key, value).commit();
	}

	public static void removeString(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		// A missing key reads as false.
		return sp(context).getBoolean(key, false);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	// 未保存时为 -1（字号 "ziti" 未设置时保持默认字号）
	public static int getInt(Context context, String key) {
		return sp(context).getInt(key, -1);
	}

	public static void saveInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	// 已登录：保存了 userid
	public static boolean isLogin(Context context) {
		// Because getString defaults to "", a user who never saved userid, or whose userid was
		// removed, is not logged in.
		return !TextUtil.IsEmpty(getUserId(context));
	}

	public static String getUserId(Context context) {
		return getString(context, "userid");
	}
}
