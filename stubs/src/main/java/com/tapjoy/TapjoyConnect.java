/*
 * Stand-in for the Tapjoy offer wall. It keeps the player's unspent points (0 at first) and
 * answers queries and spends later on the main thread, as the service answers from the network.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TapjoyConnect {
	private static final String TAG = "Tapjoy";
	private static TapjoyConnect instance;
	private static int points;
	private final String appId;

	private TapjoyConnect(String appId) {
		this.appId = appId;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(appId);
		Log.i(TAG, "connected app " + appId);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		Log.i(TAG, "offer wall shown for app " + appId);
	}

	public void getTapPoints(final TapjoyNotifier notifier) {
		new Handler(Looper.getMainLooper()).post(() -> notifier.getUpdatePoints("points", points));
	}

	public void spendTapPoints(final int amount, final TapjoySpendPointsNotifier notifier) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (amount > points) {
				notifier.getSpendPointsResponseFailed("balance " + points + " is below " + amount);
				return;
			}
			points -= amount;
			notifier.getSpendPointsResponse("points", points);
		});
	}

	/** A test's own call, or the example's: the player completed an offer worth these points. */
	public static void creditPoints(int amount) {
		points += amount;
	}
}
