/*
 * Static wrappers over android.util.Log that log only while DEBUG is true, and DEBUG is currently
 * true. The one-argument forms use the fixed tag "--LogUtil--"; the tagged forms take the caller's
 * tag. Each calls msg.toString(), so a null msg throws NullPointerException.
 */
package com.evnotix.landresourcenewspaper.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "--LogUtil--";

	/**
	 * As a compile-time constant, setting this to false lets the compiler drop every guarded log
	 * call.
	 */
	public static final boolean DEBUG = true;

	public static void d(Object msg) {
		if (DEBUG) {
			Log.d(TAG, msg.toString());
		}
	}

	public static void i(Object msg) {
		if (DEBUG) {
			Log.i(TAG, msg.toString());
		}
	}

	public static void e(Object msg) {
		if (DEBUG) {
			Log.e(TAG, msg.toString());
		}
	}

	public static void w(Object msg) {
		if (DEBUG) {
			Log.w(TAG, msg.toString());
		}
	}

	public static void w(Object msg, Throwable e) {
		if (DEBUG) {
			Log.w(TAG, msg.toString(), e);
		}
	}

	/************************* 指定tag来的log方法 可订制 ***************************************/
	public static void i(String tag, Object msg) {
		if (DEBUG) {
			Log.i(tag, msg.toString());
		}
	}

	public static void e(String tag, Object msg) {
		if (DEBUG) {
			Log.e(tag, msg.toString());
		}
	}

	public static void d(String tag, Object msg) {
		if (DEBUG) {
			Log.d(tag, msg.toString());
		}
	}

	public static void w(String tag, Object msg) {
		if (DEBUG) {
			Log.w(tag, msg.toString());
		}
	}

	public static void w(String tag, Object msg, Throwable e) {
		if (DEBUG) {
			Log.w(tag, msg.toString(), e);
		}
	}
}
