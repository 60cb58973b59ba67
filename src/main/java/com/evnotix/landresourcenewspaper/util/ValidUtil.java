/*
 * Each check returns the first message to show, so an empty input reports only the empty-field
 * message.
 */
package com.evnotix.landresourcenewspaper.util;

/**
 * 输入校验：返回要提示的信息，校验通过返回 ""
 */
public class ValidUtil {

	public static String validPhone(String phone) {
		if (TextUtil.IsEmpty(phone)) {
			return "请输入手机号";
		}
		if (!UserUtil.isMobileNO(phone)) {
			return "手机号格式不正确";
		}
		return "";
	}

	public static String validPassword(String password) {
		if (TextUtil.IsEmpty(password)) {
			return "请输入密码";
		}
		// Length counts chars: "12345" fails and "123456" passes.
		if (password.length() < 6) {
			return "密码不能少于6位";
		}
		return "";
	}
}
