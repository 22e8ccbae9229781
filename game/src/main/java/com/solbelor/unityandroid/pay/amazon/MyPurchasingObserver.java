/*
 * Receives Amazon in-app purchasing callbacks and reports successful purchases to the Unity game.
 * When the SDK reports it is available, the observer asks for the user id. Item data responses are
 * ignored. Each purchase response goes to a background task. On success, that task loads the
 * pending item through CheckoutManager, puts it in DataCache.receivedPayItem, calls
 * DataCache.unconfirmPayItem and sends "PaidSuccess" to a Unity object.
 */
package com.solbelor.unityandroid.pay.amazon;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.solbelor.pay.PayItem;
import com.solbelor.unityandroid.DataCache;
import com.solbelor.unityandroid.pay.CheckoutManager;
import com.unity3d.player.UnityPlayer;

public class MyPurchasingObserver extends BasePurchasingObserver {

    private static final String TAG = "Amazon-IAP";

    /**
     * Kept for the background task, which reads and updates stored purchase state through it.
     */
    private Context _ctx;

    public MyPurchasingObserver(Context context) {
        super(context);

        _ctx = context;
    }

    @Override
    public void onSdkAvailable(final boolean response) {
        Log.e(TAG, "onSdkAvailable recieved: Response -" + response);
        PurchasingManager.initiateGetUserIdRequest();
    }

    @Override
    public void onItemDataResponse(final ItemDataResponse itemDataResponse) {

    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
        Log.e(TAG, "onPurchaseResponse recieved");
        Log.e(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());

        // The storage reads and the Unity message run on the task's background thread, not on the
        // callback thread.
        new PurchaseAsyncTask().execute(purchaseResponse);
    }

    private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean> {

        @Override
        protected Boolean doInBackground(PurchaseResponse... args) {
            PurchaseResponse purchaseResponse = args[0];
            // Only SUCCESSFUL yields true. FAILED, INVALID_SKU and any other status return false,
            // and Unity gets no message for them.
            switch (purchaseResponse.getPurchaseRequestStatus()) {
            case SUCCESSFUL:
                PayItem payItem = CheckoutManager.getCurrentItemFromStorage(_ctx);
                // Set before the Unity message so the item is already cached when the game handles
                // "PaidSuccess".
                DataCache.receivedPayItem = payItem;
                DataCache.unconfirmPayItem(_ctx);
                UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "AndroidMsgReceiver",
                        "PaidSuccess");
                return true;
            case FAILED:
                return false;
            case INVALID_SKU:
                Log.v(TAG, "Invalid Sku for request " + purchaseResponse.getRequestId());
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);

            if (isSuccess) {
            } else {
            }
        }

    }

}
