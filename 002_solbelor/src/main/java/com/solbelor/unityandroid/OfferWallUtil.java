package com.solbelor.unityandroid;

public class OfferWallUtil {
	public static final String PREF_IS_FIRST_OPEN = "IS_FIRST_OPEN";

	public static void showSponsorPay(final String appId) {
	}

	/**
	 * Queries SponsorPay first and then Tapjoy. Both take the same arguments on every call.
	 */
	public static void getOfferWallPoints(String securityToken,
			String sponsorPayAppId) {
		getSponsorPayPoints(securityToken, sponsorPayAppId);
		getTapjoyPoints();
	}

	public static void getSponsorPayPoints(String securityToken,
			String sponsorPayAppId) {
	}

	public static void showTapjoy() {
	}

	public static void getTapjoyPoints() {
	}

	public static void initTapjoy(final String tapjoyID, String tapjoyKey) {

	}
}
