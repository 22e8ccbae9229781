/*
 * Sends requests to the store's billing service through IMarketBillingService. A request runs at
 * once when the service is bound; otherwise it waits in a queue while a bind starts and runs in
 * onServiceConnected. A purchase request is stored under the request id that the service returns.
 * The receiver registered in setContext uses that id to match the store's broadcasts to their
 * request and passes the results to ResponseHandler. setContext must be called before any request,
 * because building the bundle and binding both use mContext.
 */
package com.solbelor.unityandroid.pay.checkout;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Sends requests to the store's billing service, binding to it first when needed, and receives the
 * store's broadcasts about the purchases that this instance requested.
 */
public class BillingService extends BroadcastReceiver implements ServiceConnection {
	private Context mContext;
	private IMarketBillingService mService;
	/**
	 * Requests made before the service connected, run in the order they were queued.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * A purchase request leaves this map on a non-OK response code or on its purchase-state
	 * broadcast.
	 */
	private final HashMap<Long, RequestPurchase> mSentRequests = new HashMap<Long, RequestPurchase>();

	public void setContext(Context context) {
		// The receiver and the later binding both use the application context, so they are not
		// tied to the caller's activity.
		mContext = context.getApplicationContext();
		IntentFilter filter = new IntentFilter(Consts.ACTION_RESPONSE_CODE);
		filter.addAction(Consts.ACTION_PURCHASE_STATE_CHANGED);
		mContext.registerReceiver(this, filter);
	}

	abstract class BillingRequest {
		abstract void run();

		/** False when the billing service can't be reached. */
		boolean runRequest() {
			// A true result means only that the request ran or was queued. False comes only when
			// bindService fails, and then the request is dropped.
			if (mService != null) {
				run();
				return true;
			}
			if (bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		Bundle makeRequestBundle(String method) {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, method);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
			return request;
		}
	}

	class CheckBillingSupported extends BillingRequest {
		@Override
		void run() {
			// The response code is compared with RESULT_OK's ordinal, so the order of
			// Consts.ResponseCode must match the service's numeric codes.
			Bundle response = mService.sendBillingRequest(makeRequestBundle("CHECK_BILLING_SUPPORTED"));
			ResponseHandler.checkBillingSupportedResponse(response
					.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE) == Consts.ResponseCode.RESULT_OK.ordinal());
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void run() {
			Bundle request = makeRequestBundle("REQUEST_PURCHASE");
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			Bundle response = mService.sendBillingRequest(request);
			// If the response has no request id, getLong returns 0 and the request is stored under
			// 0.
			mSentRequests.put(response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID), this);
		}
	}

	/** Restoring transactions is never requested. */
	public class RestoreTransactions {
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).runRequest();
	}

	private boolean bindToMarketBillingService() {
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
		intent.setPackage(Consts.MARKET_PACKAGE);
		return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = IMarketBillingService.Stub.asInterface(service);
		// Every queued request is run in turn, oldest first, before anything else uses the new
		// binding.
		while (!mPendingRequests.isEmpty()) {
			mPendingRequests.removeFirst().run();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// With mService null, the next request binds again instead of calling a dead service.
		mService = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast with no id reads -1. Ids not in the map, such as those of finished requests,
		// are ignored.
		long requestId = intent.getLongExtra(Consts.EXTRA_REQUEST_ID, -1);
		RequestPurchase request = mSentRequests.get(requestId);
		if (request == null) {
			return;
		}
		if (Consts.ACTION_RESPONSE_CODE.equals(intent.getAction())) {
			// The int extra is used as an index into the enum's values, and a missing extra maps
			// to the first constant.
			Consts.ResponseCode responseCode = Consts.ResponseCode.values()[intent
					.getIntExtra(Consts.EXTRA_RESPONSE_CODE, 0)];
			// An OK code keeps the entry, so the later purchase-state broadcast for the same id
			// can still be matched.
			if (responseCode != Consts.ResponseCode.RESULT_OK) {
				mSentRequests.remove(requestId);
			}
			ResponseHandler.responseCodeReceived(request, responseCode);
		} else {
			// The entry is removed before ResponseHandler runs, so a repeated broadcast for this
			// id is ignored. A missing purchase time is passed on as 0.
			mSentRequests.remove(requestId);
			ResponseHandler.purchaseResponse(context, Consts.PurchaseState.values()[intent
					.getIntExtra(Consts.EXTRA_PURCHASE_STATE, 0)], request.mProductId,
					intent.getLongExtra(Consts.EXTRA_PURCHASE_TIME, 0), request.mDeveloperPayload);
		}
	}
}
