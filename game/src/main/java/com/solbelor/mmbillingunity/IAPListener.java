/*
 * Receives callbacks from the purchase SDK and passes results on to a handler or to Unity. Init
 * results go to the handler as text built from Purchase.getReason. A billing result with status
 * 102 or 104 is checked against the pay item that MMBilling.order cached. On a pay-code match, the
 * DataCache flag is cleared and the Unity object MMMessageReceiver is sent OnMMPaidSuccess.
 */
package com.solbelor.mmbillingunity;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
    private final String TAG = "IAPListener";
    private IAPHandler iapHandler;

    /**
     * The context argument is not stored; only the handler is kept, for posting messages.
     */
    public IAPListener(Context context, IAPHandler iapHandler) {
        this.iapHandler = iapHandler;
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public void onAfterApply() {
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public void onAfterDownload() {
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public void onBeforeApply() {
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public void onBeforeDownload() {
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public void onInitFinish(int code) {
        Log.d("IAPListener", "Init finish, status code = " + code);
        // Init results use message code 10000; billing and query results use 10001 and 10002.
        Message message = this.iapHandler.obtainMessage(10000);
        String result = "初始化结果：" + Purchase.getReason(code);
        message.obj = result;
        message.sendToTarget();
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public void onBillingFinish(int code, HashMap arg1) {
        Log.d("IAPListener", "billing finish, status code = " + code);
        String result = "订购结果：订购成功";
        Message message = this.iapHandler.obtainMessage(10001);
        // Only status 102 or 104 goes on to the checks below. Any other code builds a reason
        // string and returns without telling Unity, and these codes also return quietly when the
        // map is null.
        if (code == 102 || code == 104) {
            if (arg1 != null) {
                String leftday = (String) arg1.get("LeftDay");
                if (leftday != null && leftday.trim().length() != 0) {
                    result = String.valueOf(result) + ",剩余时间 ： " + leftday;
                }
                String orderID = (String) arg1.get("OrderId");
                if (orderID != null && orderID.trim().length() != 0) {
                    result = String.valueOf(result) + ",OrderID ： " + orderID;
                }
                String paycode = (String) arg1.get("Paycode");
                if (paycode != null && paycode.trim().length() != 0) {
                    result = String.valueOf(result) + ",Paycode:" + paycode;
                }
                String tradeID = (String) arg1.get("TradeID");
                if (tradeID != null && tradeID.trim().length() != 0) {
                    String withTradeId = String.valueOf(result) + ",tradeID:" + tradeID;
                }
                // The cached item is the one stored by MMBilling.order. If nothing is cached, or
                // the SDK pay code is missing or differs from it ignoring case, the result is
                // logged and dropped.
                MMPayItem payItem = MMPayItem.ReadFromCache();
                if (payItem == null) {
                    Log.e("MMBilling", "PayItem is null");
                    return;
                } else if (paycode == null || !paycode.equalsIgnoreCase(payItem.payCode)) {
                    Log.e("MMBilling", "paycode do not match");
                    return;
                } else {
                    // Clearing the flag makes DataCache.getLastPayItem return this item until
                    // confirmPay is called, so Unity can fetch what was just bought.
                    DataCache.unConfirmPay();
                    UnityPlayer.UnitySendMessage("MMMessageReceiver", "OnMMPaidSuccess", "");
                    return;
                }
            }
            return;
        }
        String result2 = "订购结果：" + Purchase.getReason(code);
    }

    @Override // mm.purchasesdk.OnPurchaseListener
    public void onQueryFinish(int code, HashMap arg1) {
        Log.d("IAPListener", "license finish, status code = " + code);
        Message message = this.iapHandler.obtainMessage(10002);
        String result = "查询成功,该商品已购买";
        // For status 101 the map is read without a null check, so it must be present; any other
        // code just builds a reason string.
        if (code == 101) {
            String leftday = (String) arg1.get("LeftDay");
            if (leftday != null && leftday.trim().length() != 0) {
                result = String.valueOf(result) + ",剩余时间 ： " + leftday;
            }
            String orderID = (String) arg1.get("OrderId");
            if (orderID != null && orderID.trim().length() != 0) {
                result = String.valueOf(result) + ",OrderID ： " + orderID;
            }
            String paycode = (String) arg1.get("Paycode");
            if (paycode != null && paycode.trim().length() != 0) {
                String withPaycode = String.valueOf(result) + ",Paycode:" + paycode;
                return;
            }
            return;
        }
        String result2 = "查询结果：" + Purchase.getReason(code);
    }
}
