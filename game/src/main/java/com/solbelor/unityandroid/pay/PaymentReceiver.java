/*
 * On a successful payment, keeps the paid item in DataCache, calls DataCache.unconfirmPayItem,
 * then sends PaidSuccess to the Unity object AndroidMessageReceiver.
 */
package com.solbelor.unityandroid.pay;

import android.content.Context;

import com.solbelor.pay.FelpayReceiver;
import com.solbelor.pay.PayItem;
import com.solbelor.unityandroid.DataCache;
import com.unity3d.player.UnityPlayer;

public class PaymentReceiver extends FelpayReceiver {

	public void paidSuccess(Context ctx, PayItem item) {
		DataCache.receivedPayItem = item;
		DataCache.unconfirmPayItem(ctx);
		UnityPlayer.UnitySendMessage("AndroidMessageReceiver",
				"AndroidMsgReceiver", "PaidSuccess");
	}

}
