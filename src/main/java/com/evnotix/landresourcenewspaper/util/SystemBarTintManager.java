/*
 * Sets the status bar's text tone on API 23+ and its background color on API 21+. The color
 * applies only after tinting was enabled, and calls on older versions do nothing.
 */
package com.evnotix.landresourcenewspaper.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏着色
 */
public class SystemBarTintManager {

	private final Window window;
	private boolean tintEnabled;

	public SystemBarTintManager(Activity activity) {
		window = activity.getWindow();
	}

	// type 1：深色状态栏文字
	public void setStatusBarTextColor(Activity activity, int type) {
		if (Build.VERSION.SDK_INT >= 23) {
			View decor = activity.getWindow().getDecorView();
			int flags = decor.getSystemUiVisibility();
			// Only the light status bar bit is changed; other system UI flags are kept. Type 1
			// sets it (dark text) and any other value clears it.
			decor.setSystemUiVisibility(type == 1 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					: flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintEnabled = enabled;
	}

	public void setStatusBarTintResource(int res) {
		if (tintEnabled && Build.VERSION.SDK_INT >= 21) {
			window.setStatusBarColor(window.getContext().getResources().getColor(res));
		}
	}
}
