/*
 * Static relay from the billing code to the app. register stores one PurchaseObserver, and each
 * response method reads it and, if one is set, posts the matching callback to that observer's
 * Handler. Every method is synchronized on the class, so registering and dispatching never
 * interleave.
 */
package com.solbelor.unityandroid.pay.checkout;

import android.content.Context;
import android.content.Intent;

import com.solbelor.pay.FelpayReceiver;
import com.solbelor.unityandroid.pay.CheckoutManager;

/** Hands the store's answers to the registered PurchaseObserver, on that observer's Handler. */
public class ResponseHandler {
	/**
	 * Null until register runs. A later register replaces the earlier observer, and while none is
	 * set every response is dropped, apart from the paid broadcast.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	static synchronized void checkBillingSupportedResponse(final boolean supported) {
		// Copied into a final local because the Runnable runs later. It still calls the observer
		// that was registered at dispatch time, even if register has since replaced it.
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				@Override
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
		}
	}

	static synchronized void responseCodeReceived(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				@Override
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	/**
	 * A purchased item sends felpay's paid broadcast with the item that CheckoutManager stored
	 * before the purchase.
	 */
	static synchronized void purchaseResponse(Context ctx,
			final Consts.PurchaseState purchaseState, final String itemId,
			final long purchaseTime, final String developerPayload) {
		if (purchaseState == Consts.PurchaseState.PURCHASED) {
			// Sent before the observer is notified and even when no observer is registered.
			Intent paid = new Intent(FelpayReceiver.ACTION_PAID);
			// setPackage limits delivery to receivers inside this app.
			paid.setPackage(ctx.getPackageName());
			paid.putExtra(FelpayReceiver.EXTRA_PAY_ITEM,
					CheckoutManager.getCurrentItemFromStorage(ctx));
			ctx.sendBroadcast(paid);
		}
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Quantity is always passed as 1.
					observer.onPurchaseStateChange(purchaseState, itemId, 1,
							purchaseTime, developerPayload);
				}
			});
		}
	}
}
