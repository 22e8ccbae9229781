/*
 * Base class that receives billing results. ResponseHandler keeps one registered observer and
 * posts each callback to its mHandler as a Runnable, so these methods run on that Handler's thread
 * and not on the caller's.
 */
package com.solbelor.unityandroid.pay.checkout;

import android.app.Activity;
import android.os.Handler;

/**
 * The store's answers, each delivered on the observer's Handler by ResponseHandler.
 */
public abstract class PurchaseObserver {
	/**
	 * Package-private so that ResponseHandler can post to it. It is set once and never changes.
	 */
	final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(
			BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);
}
