package com.solbelor.unityandroid;

import android.content.Context;

import com.solbelor.pay.PayItem;
import com.solbelor.unityandroid.pay.CheckoutManager;
import com.solbelor.util.preference.DefaultPreferenceUtil;
import com.unity3d.player.UnityPlayer;

/**
 * Coins and purchases waiting for Unity. Unity takes the coins after "AddVirtualCash" or
 * "AddAarkiCash", and reads the paid item after "PaidSuccess", then confirms it.
 */
public class DataCache {
	private static final String VIRTUAL_CASH_PREF = "VIRTUAL_CASH";
	private static final String AARKI_CASH_PREF = "AARKI_CASH";
	private static final String IS_PAYITEM_CONFIRMED_PREF = "IS_PAYITEM_CONFIRMED";

	public static PayItem receivedPayItem;

	public static void addVirtualCash(Context ctx, int count) {
		addCash(ctx, VIRTUAL_CASH_PREF, count);
	}

	public static void addAarkiCash(Context ctx, int count) {
		addCash(ctx, AARKI_CASH_PREF, count);
	}

	public static int takeVirtualCash() {
		return takeCash(VIRTUAL_CASH_PREF);
	}

	public static int takeAarkiCash() {
		return takeCash(AARKI_CASH_PREF);
	}

	public static void unconfirmPayItem(Context ctx) {
		DefaultPreferenceUtil.setBoolean(ctx, IS_PAYITEM_CONFIRMED_PREF, false);
	}

	public static void confirmPay() {
		DefaultPreferenceUtil.setBoolean(UnityPlayer.currentActivity,
				IS_PAYITEM_CONFIRMED_PREF, true);
	}

	/**
	 * The paid item while it is unconfirmed, read back from storage after a restart; an empty
	 * item otherwise.
	 */
	public static PayItem getLastPayItem() {
		Context ctx = UnityPlayer.currentActivity;
		if (DefaultPreferenceUtil.getBoolean(ctx, IS_PAYITEM_CONFIRMED_PREF, true)) {
			return new PayItem();
		}
		if (receivedPayItem == null) {
			receivedPayItem = CheckoutManager.getCurrentItemFromStorage(ctx);
		}
		return receivedPayItem;
	}

	private static synchronized void addCash(Context ctx, String key, int count) {
		DefaultPreferenceUtil.setInt(ctx, key,
				DefaultPreferenceUtil.getInt(ctx, key, 0) + count);
	}

	private static synchronized int takeCash(String key) {
		Context ctx = UnityPlayer.currentActivity;
		int cash = DefaultPreferenceUtil.getInt(ctx, key, 0);
		DefaultPreferenceUtil.setInt(ctx, key, 0);
		return cash;
	}
}
