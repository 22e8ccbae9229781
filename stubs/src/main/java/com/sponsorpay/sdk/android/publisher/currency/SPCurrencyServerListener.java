/* Stand-in for SponsorPay's currency server callbacks. */
package com.sponsorpay.sdk.android.publisher.currency;

public interface SPCurrencyServerListener {
	void onSPCurrencyServerError(CurrencyServerAbstractResponse response);

	void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse response);
}
