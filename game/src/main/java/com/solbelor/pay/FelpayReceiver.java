package com.solbelor.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives felpay's paid broadcast and hands the paid item to paidSuccess. */
public abstract class FelpayReceiver extends BroadcastReceiver {
	public static final String ACTION_PAID = "com.solbelor.pay.PAID";
	public static final String EXTRA_PAY_ITEM = "pay_item";

	@Override
	public void onReceive(Context ctx, Intent intent) {
		paidSuccess(ctx, (PayItem) intent.getSerializableExtra(EXTRA_PAY_ITEM));
	}

	public abstract void paidSuccess(Context ctx, PayItem item);
}
