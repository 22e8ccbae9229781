/*
 * Constants for talking to the store's billing service: the intent action and package used to bind
 * to it, the broadcast actions it sends back, the Bundle keys of a billing request and its reply,
 * and the extras read from those broadcasts. ResponseCode and PurchaseState are the enums that the
 * checkout package hands to PurchaseObserver.
 */
package com.solbelor.unityandroid.pay.checkout;

/** The store's in-app billing protocol: actions, keys and codes. */
public class Consts {
	/** Codes in the store's order: the store sends the index. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}

	/**
	 * ResponseHandler treats only PURCHASED as a paid purchase.
	 */
	public enum PurchaseState {
		PURCHASED, CANCELED
	}

	/**
	 * Together these bind the billing service inside the store's package.
	 */
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";

	/**
	 * Keys of the Bundle sent with a billing request and of the Bundle it returns.
	 */
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";

	/**
	 * Extras of the store's broadcasts, as opposed to the Bundle keys above.
	 */
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_RESPONSE_CODE = "response_code";
	public static final String EXTRA_PURCHASE_STATE = "purchase_state";
	public static final String EXTRA_PURCHASE_TIME = "purchase_time";
}
