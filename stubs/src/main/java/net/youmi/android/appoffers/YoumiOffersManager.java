/* Stand-in for Youmi's offer wall: logs which wall is shown. */
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

public class YoumiOffersManager {
	private static String appId;

	public static void init(Context context, String appId, String password) {
		YoumiOffersManager.appId = appId;
	}

	public static void showOffers(Context context, int type) {
		Log.i("Youmi", "offer wall shown for app " + appId);
	}
}
