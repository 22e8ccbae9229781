/*
 * Wraps the purchase SDK for calls from Unity and runs each call on the UI thread of
 * UnityPlayer.currentActivity. init must run before order, because order uses the shared purchase
 * and listener that init creates. order also caches the item so the listener can match it against
 * the billing result.
 */
package com.solbelor.mmbillingunity;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import mm.purchasesdk.Purchase;

public class MMBilling {
    private static IAPListener _listener;
    private static Purchase _purchase;

    public static void init(final String mmAppID, final String mmAPPKey) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Context ctx = UnityPlayer.currentActivity;
                // A second init only logs an error, then builds a new handler and listener and
                // initializes the purchase singleton again.
                if (MMBilling._purchase != null) {
                    Log.e("mmbillingUnity", "Purchase has init!");
                }
                IAPHandler iapHandler = new IAPHandler(ctx);
                MMBilling._listener = new IAPListener(ctx, iapHandler);
                MMBilling._purchase = Purchase.getInstance();
                // setAppInfo and init are guarded separately, so init is still tried when
                // setAppInfo throws.
                try {
                    MMBilling._purchase.setAppInfo(mmAppID, mmAPPKey);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    MMBilling._purchase.init(ctx, MMBilling._listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void order(final String payCode, final float cost, final float get) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MMBilling._purchase.order(UnityPlayer.currentActivity, payCode, MMBilling._listener);
                // Overwrites the single cached item that IAPListener.onBillingFinish compares the
                // returned pay code against.
                MMPayItem.Cache(payCode, cost, get);
            }
        });
    }
}
