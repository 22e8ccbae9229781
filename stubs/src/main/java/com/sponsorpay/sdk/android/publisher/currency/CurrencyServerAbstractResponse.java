package com.sponsorpay.sdk.android.publisher.currency;

/** Stand-in for an answer of SponsorPay's currency server. */
public class CurrencyServerAbstractResponse {
	private final String errorCode;

	public CurrencyServerAbstractResponse(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
