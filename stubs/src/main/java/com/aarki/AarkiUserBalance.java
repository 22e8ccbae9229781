/*
 * Stand-in for Aarki's balance server: the player's unspent balance, 0 at first. A positive add is
 * an offer completed; answers come later on the main thread.
 */
package com.aarki;

import android.os.Handler;
import android.os.Looper;

public class AarkiUserBalance {
	public enum Status {
		OK, InsufficientFunds
	}

	public interface Listener {
		void onFinished(Status status, Integer balance);
	}

	private static int balance;

	public static void check(String placementId, final Listener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onFinished(Status.OK, balance));
	}

	public static void add(String placementId, final int amount, final Listener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (balance + amount < 0) {
				listener.onFinished(Status.InsufficientFunds, balance);
				return;
			}
			balance += amount;
			listener.onFinished(Status.OK, balance);
		});
	}
}
