/*
 * matches needs the whole string: a 1, a digit 3–9, then nine digits, 11 digits in all.
 */
package com.evnotix.landresourcenewspaper.util;

public class UserUtil {

	// 11 位手机号，1 开头
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
