/*
 * Tests the MM billing bridge against a Purchase test double. Starting MMBillingUnityActivity
 * initializes billing and shows the result in a toast. MMBilling.order keeps a pay item in
 * DataCache, and Unity receives OnMMPaidSuccess only for a paid order of the item currently
 * cached. confirmPay then clears that item.
 */
package com.solbelor.mmbillingunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.solbelor.GameTest;
import mm.purchasesdk.Purchase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MMBillingTest extends GameTest {
	@Before
	public void startTheMMActivity() {
		Robolectric.buildActivity(MMBillingUnityActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void order(String payCode, boolean paid) {
		// Sets whether the test double reports the next order as paid.
		Purchase.setNextOrderPaid(paid);
		// Cost 6 and get 60 are checked on the cached item later.
		MMBilling.order(payCode, 6, 60);
	}

	@Test
	public void initShowsItsResult() {
		// The fixed prefix the activity puts before the reason text for INIT_OK.
		assertEquals("初始化结果：" + Purchase.getReason(Purchase.INIT_OK), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyAPaidOrderOfTheCachedPaycodeReachesUnity() {
		order("pay-unpaid", false);
		order("pay-replaced", true);
		order("pay-cached", false);
		// All three orders are placed before the looper runs. Afterwards the cached item is
		// pay-cached, whose order was unpaid, so the earlier paid result of pay-replaced must not
		// reach Unity.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(unity().contains("OnMMPaidSuccess"));
		assertTrue(DataCache.isPayItemConfirmed());

		order("pay-paid", true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(unity().contains("MMMessageReceiver.OnMMPaidSuccess"));
		MMPayItem item = DataCache.getLastPayItem();
		assertEquals("pay-paid", item.payCode);
		assertEquals(6, item.cost, 0);
		assertEquals(60, item.get, 0);
		DataCache.confirmPay();
		// After confirmPay the cached item remains, with an empty payCode.
		assertEquals("", DataCache.getLastPayItem().payCode);
	}
}
