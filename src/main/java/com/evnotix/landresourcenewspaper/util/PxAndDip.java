/*
 * Converts dp to pixels by screen density, adding 0.5 so an int cast by the caller rounds: 10dp at
 * density 2 gives 20.5, cast to 20.
 */
package com.evnotix.landresourcenewspaper.util;

import android.content.Context;

public class PxAndDip {

	public static float dip2px(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density + 0.5f;
	}
}
