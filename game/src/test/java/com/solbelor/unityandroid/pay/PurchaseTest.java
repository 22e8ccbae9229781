/*
 * Robolectric tests of the game activity's pay() against the Amazon purchasing stub and the store
 * billing stub. The shared helper buys an item that the stub leaves unpaid. It then arms the stub
 * so the next request is paid, buys again, and expects only that second item to reach Unity and
 * DataCache.
 */
package com.solbelor.unityandroid.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.MarketBillingService;
import com.solbelor.GameTest;
import com.solbelor.pay.PayItem;
import com.solbelor.unityandroid.DataCache;
import com.solbelor.unityandroid.R;
import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.unityandroid.pay.checkout.Consts;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PurchaseTest extends GameTest {
	private static PayItem item(String pid) {
		PayItem item = new PayItem();
		item.pid = pid;
		item.count = 100;
		item.price = 0.99f;
		return item;
	}

	/** Unity hears of the paid purchase only, and reads its item until it confirms it. */
	private void buyUnpaidThenPaid(Runnable nextPurchasePaid) throws Exception {
		UnityAndroidActivity game = launch().get();
		game.pay(item("gold.unpaid"));
		// Runs the first purchase's posted failure answer on the main thread, so it is handled
		// before the paid purchase starts.
		shadowOf(Looper.getMainLooper()).idle();
		nextPurchasePaid.run();
		game.pay(item("gold.paid"));
		await(() -> unityMessages("PaidSuccess") > 0);
		// Exactly one PaidSuccess means the unpaid purchase sent none.
		assertEquals(1, unityMessages("PaidSuccess"));
		PayItem paid = DataCache.getLastPayItem();
		assertEquals("gold.paid", paid.pid);
		assertEquals(100, paid.count);
		DataCache.confirmPay();
		// After confirmPay, the cached item reads back with an empty pid.
		assertEquals("", DataCache.getLastPayItem().pid);
	}

	@Test
	public void amazonPurchaseReachesUnityOnlyWhenPaid() throws Exception {
		buyUnpaidThenPaid(() -> PurchasingManager.setNextPurchasePaid(true));
	}

	@Test
	public void checkoutWithNoBillingServiceSaysNotSupported() {
		nonAmazonBuild();
		// Binding the billing action fails, so the game has no billing service and shows its
		// not-supported dialog.
		shadowOf(app).declareActionUnbindable(Consts.MARKET_BILLING_SERVICE_ACTION);
		launch().get().pay(item("gold"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.felpay_billing_not_supported_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void checkoutCreditsThePaidItemAndNotTheCancelledOne() throws Exception {
		nonAmazonBuild();
		// Routes a bind to the store's billing component to the stub's binder in this process.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(Consts.MARKET_PACKAGE, MarketBillingService.class.getName()),
				Robolectric.setupService(MarketBillingService.class).onBind(null));
		buyUnpaidThenPaid(() -> MarketBillingService.setNextPurchasePaid(true));
	}
}
