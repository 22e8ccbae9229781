/*
 * Reads device identifiers from Android: the secure ANDROID_ID setting, and the SIM's subscriber
 * ID through TelephonyManager.
 */
package com.solbelor.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUtil {
	public static String getAndroidUniqueID(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getIMSI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// May return null, for example when no SIM is present.
		return tm.getSubscriberId();
	}
}
