/*
 * True for null or a zero-length string; a string of spaces counts as not empty.
 */
package com.evnotix.landresourcenewspaper.util;

public class TextUtil {

	public static boolean IsEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
