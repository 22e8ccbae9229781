/* Stand-in for InMobi's download tracking: logs the goals it is given. */
package com.inmobi.adtracker.androidsdk;

import android.content.Context;
import android.util.Log;

public class IMAdTracker {
	private static final IMAdTracker instance = new IMAdTracker();
	private String appId;

	public static IMAdTracker getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		this.appId = appId;
	}

	public void reportAppDownloadGoal() {
		Log.i("InMobi", "download goal reported for app " + appId);
	}
}
