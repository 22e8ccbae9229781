/*
 * Stand-in for Amazon's in-app purchasing service. Answers come later on the main thread; a
 * purchase fails unless a test has said that the next one is paid.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

public class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static boolean nextPurchasePaid;
	private static int requests;

	public static void registerObserver(final BasePurchasingObserver newObserver) {
		observer = newObserver;
		new Handler(Looper.getMainLooper()).post(() -> newObserver.onSdkAvailable(true));
	}

	public static String initiateGetUserIdRequest() {
		return String.valueOf(++requests);
	}

	public static String initiatePurchaseRequest(String sku) {
		final String requestId = String.valueOf(++requests);
		final PurchaseResponse response = new PurchaseResponse(requestId, nextPurchasePaid
				? PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL
				: PurchaseResponse.PurchaseRequestStatus.FAILED);
		nextPurchasePaid = false;
		new Handler(Looper.getMainLooper()).post(() -> observer.onPurchaseResponse(response));
		return requestId;
	}

	/** A test's own call: the next purchase is paid. */
	public static void setNextPurchasePaid(boolean paid) {
		nextPurchasePaid = paid;
	}
}
