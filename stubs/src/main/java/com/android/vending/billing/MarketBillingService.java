/*
 * Stand-in for the store's billing service. Billing is supported; the answer to a purchase comes
 * later as the store's broadcasts: cancelled by the user, unless a test has said the next one is
 * paid, then accepted and purchased.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class MarketBillingService extends Service {
	private static boolean nextPurchasePaid;
	private static long requests;

	/** A test's own call: the next purchase is paid. */
	public static void setNextPurchasePaid(boolean paid) {
		nextPurchasePaid = paid;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IMarketBillingService.Stub() {
			@Override
			public Bundle sendBillingRequest(Bundle request) {
				return answer(request);
			}
		};
	}

	private Bundle answer(Bundle request) {
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		if (!"REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
			return response;
		}
		final long requestId = ++requests;
		final boolean paid = nextPurchasePaid;
		final String packageName = request.getString("PACKAGE_NAME");
		nextPurchasePaid = false;
		response.putLong("REQUEST_ID", requestId);
		new Handler(Looper.getMainLooper()).post(() -> {
			sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").setPackage(packageName)
					.putExtra("request_id", requestId).putExtra("response_code", paid ? 0 : 1));
			if (paid) {
				sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
						.setPackage(packageName).putExtra("request_id", requestId)
						.putExtra("purchase_state", 0).putExtra("purchase_time", System.currentTimeMillis()));
			}
		});
		return response;
	}
}
