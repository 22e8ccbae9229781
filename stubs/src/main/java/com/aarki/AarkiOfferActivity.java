/* Stand-in for Aarki's offer wall: logs which wall is shown. */
package com.aarki;

import android.app.Activity;
import android.util.Log;

public class AarkiOfferActivity {
	public static void launch(Activity activity, String placementId) {
		Log.i("Aarki", "offer wall shown for placement " + placementId);
	}
}
