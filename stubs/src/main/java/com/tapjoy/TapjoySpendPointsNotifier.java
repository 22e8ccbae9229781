package com.tapjoy;

/** Stand-in for Tapjoy's answer to a spend. */
public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
