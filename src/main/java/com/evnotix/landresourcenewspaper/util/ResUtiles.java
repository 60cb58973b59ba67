/*
 * Looks up a view id by its resource name in the app's own package; getIdentifier returns 0 when
 * there is no such id.
 */
package com.evnotix.landresourcenewspaper.util;

import android.content.Context;

public class ResUtiles {

	// 按名字取控件 id
	public static int getIdForName(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
