package com.solbelor.pay;

import android.content.Context;

import com.solbelor.rpc.RpcClient;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.util.AndroidUtil;

public class PayUtil {
	/**
	 * Reports coins earned on an offer wall to the server on its own thread; a failed report is
	 * only logged.
	 */
	public static void submitPaymentOfferWall(Context ctx, final int count,
			final String orderId) {
		final String packageName = ctx.getPackageName();
		final String uid = AndroidUtil.getAndroidUniqueID(ctx);
		new Thread() {
			@Override
			public void run() {
				try {
					RpcClient.call("submitPaymentOfferWall", "packageName",
							packageName, "uid", uid, "count", count, "orderId",
							orderId);
				} catch (RpcException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
