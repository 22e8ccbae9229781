/*
 * Converts dip to pixels, rounding to the nearest pixel: 50 dip at density 1.5 gives (int)75.5,
 * which is 75.
 */
package com.solbelor.util;

import android.content.Context;

public class SuperUtil {
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
