/*
 * Holds a process-wide, ordered list of pay types. addCheckout adds checkout at most once, and
 * getActivePayType returns a fresh array copy, which is empty until then.
 */
package com.solbelor.pay;

import java.util.ArrayList;
import java.util.List;

/** The sequence of pay types offered to the player. */
public class PayTypeUtil {
	public static final int PAY_TYPE_CHECKOUT = 1;

	private static final List<Integer> activePayTypes = new ArrayList<Integer>();

	public static synchronized void addCheckout() {
		if (!activePayTypes.contains(PAY_TYPE_CHECKOUT)) {
			activePayTypes.add(PAY_TYPE_CHECKOUT);
		}
	}

	public static synchronized int[] getActivePayType() {
		int[] types = new int[activePayTypes.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = activePayTypes.get(i);
		}
		return types;
	}
}
