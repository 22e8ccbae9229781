/* Stand-in for AppLovin's full-screen ads: logs each interstitial shown. */
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public class AppLovinInterstitialAd {
	public static void show(Activity activity) {
		Log.i("AppLovin", "interstitial shown for app " + activity.getPackageName());
	}
}
