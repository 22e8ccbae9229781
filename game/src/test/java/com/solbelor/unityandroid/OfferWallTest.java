/*
 * Tests offer-wall crediting. On resume the activity collects points from each wall's test double
 * and passes them to Unity and to DataCache, with toasts for the credited amounts. addVirtualCoins
 * reports the credit to the server, and each wall can be opened.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.aarki.AarkiUserBalance;
import com.solbelor.GameTest;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;
import net.youmi.android.appoffers.YoumiPointsManager;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OfferWallTest extends GameTest {
	private static void resume(ActivityController<UnityAndroidActivity> game) {
		// Pausing and then resuming runs onResume, where the walls are polled. Idling delivers the
		// posted results.
		game.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void resumeCreditsThePointsOfEachWallOnce() {
		nonAmazonBuild();
		ActivityController<UnityAndroidActivity> game = launch();
		TapjoyConnect.creditPoints(5);
		SponsorPayPublisher.creditCoins(7);
		YoumiPointsManager.creditPoints(11);
		// Aarki's balance is credited separately from the other walls. The callback is left empty.
		AarkiUserBalance.add("", 13, (status, balance) -> { });
		resume(game);
		// Tapjoy, SponsorPay and Youmi each send AddVirtualCash, so 5 + 7 + 11 gives 23 in virtual
		// cash. Aarki's 13 is kept apart.
		assertEquals(3, unityMessages("AddVirtualCash"));
		assertEquals(1, unityMessages("AddAarkiCash"));
		assertEquals(23, DataCache.takeVirtualCash());
		assertEquals(13, DataCache.takeAarkiCash());
		for (String coins : new String[] { "5", "7", "13" }) {
			assertTrue(ShadowToast.showedToast("You got " + coins + " coins!"));
		}
		// A second resume credits nothing, because the first took every wall's points.
		resume(game);
		assertEquals(0, DataCache.takeVirtualCash() + DataCache.takeAarkiCash());
	}

	@Test
	public void addVirtualCoinsReportsCreditsAndTellsUnityUnlessZero() throws Exception {
		UnityAndroidActivity game = launch().get();
		// A zero amount sends no report and no Unity message. Only the 9 counts.
		game.addVirtualCoins(0);
		game.addVirtualCoins(9);
		await(() -> reported("submitPaymentOfferWall"));
		assertEquals(1, reports("submitPaymentOfferWall"));
		assertTrue(server.reports().stream().anyMatch(r -> r.contains("\"count\":9")));
		assertEquals(1, unityMessages("AddVirtualCash"));
		assertEquals(9, DataCache.takeVirtualCash());
	}

	@Test
	public void aNegativeSponsorPayDeltaIsAppliedWithoutAToast() {
		ActivityController<UnityAndroidActivity> game = launch();
		// A negative delta is passed through as -4 and shows no toast.
		SponsorPayPublisher.creditCoins(-4);
		resume(game);
		assertEquals(-4, DataCache.takeVirtualCash());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void eachWallIsShown() {
		nonAmazonBuild();
		UnityAndroidActivity game = launch().get();
		game.showTapjoy();
		game.showSponsorPay();
		game.showYoumi();
		game.showAarkiOffer();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Tapjoy", "offer wall shown for app YOUR_TAPJOY_ID"));
		assertTrue(logged("SponsorPay", "offer wall shown for app YOUR_SPONSORPAY_APP_ID"));
		assertTrue(logged("Youmi", "offer wall shown for app YOUR_YOUMI_APP_ID"));
		assertTrue(logged("Aarki", "offer wall shown for placement YOUR_AARKI_PLACEMENT_ID"));
	}
}
