/* Stand-in for ChartBoost's full-screen ads: logs its set-up and each interstitial shown. */
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class ChartBoost {
	private static final String TAG = "ChartBoost";
	private final String appId;

	public ChartBoost(Context context, String appId, String appSignature) {
		this.appId = appId;
		Log.i(TAG, "installed app " + appId + " with signature " + appSignature);
	}

	public void showInterstitial() {
		Log.i(TAG, "interstitial shown for app " + appId);
	}
}
