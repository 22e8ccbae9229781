/*
 * Logs error messages to Android's log under the FelAd tag.
 */
package com.solbelor.felad;

import android.util.Log;

public class FelDebug {
	public static void e(String msg) {
		Log.e("FelAd", msg);
	}
}
