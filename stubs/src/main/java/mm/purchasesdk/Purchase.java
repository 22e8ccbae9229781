/*
 * Stand-in for the MM purchase SDK, a billing service. Answers come later on the main thread; an
 * order is cancelled unless a test has said that the next one is paid.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int BILL_CANCEL_FAIL = 401;

	private static final Purchase instance = new Purchase();
	private static boolean nextOrderPaid;
	private int orders;

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(INIT_OK));
	}

	public void order(Context context, final String payCode, final OnPurchaseListener listener) {
		final boolean paid = nextOrderPaid;
		final int order = ++orders;
		nextOrderPaid = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!paid) {
				listener.onBillingFinish(BILL_CANCEL_FAIL, null);
				return;
			}
			HashMap<String, String> result = new HashMap<String, String>();
			result.put("Paycode", payCode);
			result.put("OrderId", "MM" + order);
			result.put("TradeID", "T" + order);
			listener.onBillingFinish(ORDER_OK, result);
		});
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case BILL_CANCEL_FAIL:
			return "order cancelled by the user";
		default:
			return "error " + code;
		}
	}

	/** A test's own call: the next order is paid. */
	public static void setNextOrderPaid(boolean paid) {
		nextOrderPaid = paid;
	}
}
