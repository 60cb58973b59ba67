/*
 * Thin helpers: the network check goes to NetWorkUtil, and the device id uses the telephony id
 * when available, else the ANDROID_ID setting.
 */
package com.evnotix.landresourcenewspaper.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class NetUtil {

	public static boolean checkNet(Context context) {
		return NetWorkUtil.isNetAwailable(context);
	}

	// 设备号；取不到时用 ANDROID_ID
	public static String getImei(Context context) {
		// Any failure here, such as a missing telephony service or permission, is printed and
		// falls through to ANDROID_ID, as is an empty id.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (!TextUtil.IsEmpty(imei)) {
				return imei;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
