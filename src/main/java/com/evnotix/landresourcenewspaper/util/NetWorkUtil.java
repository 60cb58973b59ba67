/*
 * Network helpers: a connectivity check on the active network, and a blocking HTTP GET that
 * returns the whole response body as a UTF-8 string.
 */
package com.evnotix.landresourcenewspaper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkUtil {

	public static boolean isNetAwailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// False when there is no ConnectivityManager, no active network, or it is not yet
		// connected.
		return info != null && info.isConnected();
	}

	// GET 请求，返回响应内容
	public static String GetDate(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		// For HTTP error statuses getInputStream throws, so the caller gets an exception instead
		// of the error body.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
