/* Stand-in for Aarki's install tracking: logs the registration. */
package com.aarki;

import android.content.Context;
import android.util.Log;

public class AarkiContact {
	public static void registerApp(Context context, String key, String eventId) {
		Log.i("Aarki", "app " + key + " registered for event " + eventId);
	}
}
