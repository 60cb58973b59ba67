package com.evnotix.landresourcenewspaper.activity.ThreeLogin;

import java.util.HashMap;

/**
 * 第三方登录的回调（在主线程调用）。
 */
public interface OnLoginListener {

	/** 授权并取到资料后调用，res 是平台返回的用户资料；返回 true 才继续 onRegister。 */
	boolean onLogin(String platform, HashMap<String, Object> res);

	/** 用平台资料注册本地账号。 */
	boolean onRegister(UserInfo info);
}
