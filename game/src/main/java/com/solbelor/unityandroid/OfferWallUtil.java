/*
 * Static helpers open the SponsorPay and Tapjoy offer walls and request each network's point
 * balance. Every call uses UnityAndroidActivity.currentActivity as its context. The Tapjoy methods
 * fetch the shared connect instance each time and skip the call while it is null, so initTapjoy
 * has to run before they have any effect.
 */
package com.solbelor.unityandroid;

import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;

public class OfferWallUtil {
	public static final String PREF_IS_FIRST_OPEN = "IS_FIRST_OPEN";

	public static void showSponsorPay(final String appId) {
		SponsorPayPublisher.showOfferWall(UnityAndroidActivity.currentActivity,
				appId);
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
		SponsorPayPublisher.requestNewCoins(UnityAndroidActivity.currentActivity,
				securityToken, sponsorPayAppId,
				UnityAndroidActivity.currentActivity);
	}

	/** Tapjoy calls do nothing until initTapjoy has connected it. */
	public static void showTapjoy() {
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		if (tapjoy != null) {
			tapjoy.showOffers();
		}
	}

	public static void getTapjoyPoints() {
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		if (tapjoy != null) {
			tapjoy.getTapPoints(UnityAndroidActivity.currentActivity);
		}
	}

	/**
	 * Needs UnityAndroidActivity.currentActivity to be set first, because the connection request
	 * reads that static field as its context.
	 */
	public static void initTapjoy(final String tapjoyID, String tapjoyKey) {
		TapjoyConnect.requestTapjoyConnect(UnityAndroidActivity.currentActivity,
				tapjoyID, tapjoyKey);
	}
}
