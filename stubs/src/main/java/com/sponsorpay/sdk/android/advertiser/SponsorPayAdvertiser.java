/* Stand-in for SponsorPay's advertiser SDK: logs the install report. */
package com.sponsorpay.sdk.android.advertiser;

import android.content.Context;
import android.util.Log;

public class SponsorPayAdvertiser {
	public static void register(Context context) {
		Log.i("SponsorPay", "install of " + context.getPackageName() + " reported");
	}
}
