/*
 * Stand-in for SponsorPay's offer wall and currency server. It keeps the coins earned since the
 * last request (0 at first) and hands them over as the delta, later on the main thread.
 */
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;

public class SponsorPayPublisher {
	private static double coins;

	public static void showOfferWall(Context context, String appId) {
		Log.i("SponsorPay", "offer wall shown for app " + appId);
	}

	public static void requestNewCoins(Context context, final String securityToken, String appId,
			final SPCurrencyServerListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (securityToken == null || securityToken.length() == 0) {
				listener.onSPCurrencyServerError(new CurrencyServerAbstractResponse("INVALID_SIGNATURE"));
				return;
			}
			double delta = coins;
			coins = 0;
			listener.onSPCurrencyDeltaReceived(new CurrencyServerDeltaOfCoinsResponse(delta));
		});
	}

	/** A test's own call, or the example's: the player's coins changed by this amount. */
	public static void creditCoins(double amount) {
		coins += amount;
	}
}
