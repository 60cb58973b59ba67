/*
 * Runs a third-party login through ShareSDK. The caller sets a platform name and an
 * OnLoginListener, then calls login, which registers this object as the platform's listener and
 * asks for the user's profile. A completed profile request is posted to the main looper and passed
 * to onLogin; on true, the platform's stored profile is copied into a UserInfo for onRegister.
 * Errors and cancels become toasts.
 */
package com.evnotix.landresourcenewspaper.activity.ThreeLogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方登录：通过 ShareSDK 的平台授权并取用户资料，再交给 OnLoginListener。
 * 平台回调可能不在主线程，这里统一转到主线程。
 */
public class LoginApi implements PlatformActionListener {

	private String platform;
	private OnLoginListener loginListener;
	private Context context;
	/**
	 * Bound to the main looper, so results that arrive on any thread reach the listener and toasts
	 * on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login(Context context) {
		// The application context outlives the calling screen, and toast uses it later from posted
		// runnables.
		this.context = context.getApplicationContext();
		Platform plat = platform == null ? null : ShareSDK.getPlatform(platform);
		if (plat == null) {
			toast("授权失败");
			return;
		}
		plat.setPlatformActionListener(this);
		plat.showUser(null); // 授权并获取用户资料
	}

	@Override
	public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
		// Only the user-info action goes on to the listener; other completed actions are ignored.
		if (action != Platform.ACTION_USER_INFOR) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loginListener != null && loginListener.onLogin(plat.getName(), res)) {
					PlatformDb db = plat.getDb();
					UserInfo info = new UserInfo();
					info.userId = db.getUserId();
					info.userName = db.getUserName();
					info.userIcon = db.getUserIcon();
					info.userGender = db.getUserGender();
					loginListener.onRegister(info);
				}
			}
		});
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		toast("授权失败");
	}

	@Override
	public void onCancel(Platform plat, int action) {
		toast("授权取消");
	}

	private void toast(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
