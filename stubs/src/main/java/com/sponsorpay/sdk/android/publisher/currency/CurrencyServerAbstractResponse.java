/* Stand-in for an answer of SponsorPay's currency server. */
package com.sponsorpay.sdk.android.publisher.currency;

public class CurrencyServerAbstractResponse {
	private final String errorCode;

	public CurrencyServerAbstractResponse(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
