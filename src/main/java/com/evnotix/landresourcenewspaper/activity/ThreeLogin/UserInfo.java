/*
 * Holds the profile that LoginApi copies from the platform's PlatformDb for onRegister.
 */
package com.evnotix.landresourcenewspaper.activity.ThreeLogin;

/**
 * 第三方平台上的用户资料（不是服务器的 UserInfoBean）。
 */
public class UserInfo {

	public String userId;
	public String userName;
	public String userIcon;
	public String userGender;
}
