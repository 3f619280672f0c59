/*
 * Converts dp to pixels, rounding to the nearest pixel (3 dp at density 1.5 gives 5).
 */
package com.cylatra.utils;

import android.content.Context;

public class DisplayMetricsUtil {

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
