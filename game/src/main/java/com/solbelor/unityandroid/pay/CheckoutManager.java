/*
 * Starts an in-app purchase for a PayItem and shows info dialogs when billing is unsupported or
 * the request fails. initCheckout must run first, creating the purchase observer, the billing
 * service and the dialog handler. sendPurchaseIntent then stores the item in the static
 * currentPayItem, saves it to preferences, registers the observer and checks billing support, and
 * the observer's onBillingSupported makes the actual purchase request for the item's pid. Failures
 * reach the handler as messages, so the dialogs are shown on the handler's thread.
 */
package com.solbelor.unityandroid.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.solbelor.pay.PayItem;
import com.solbelor.pay.PayTypeUtil;
import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.unityandroid.pay.checkout.BillingService;
import com.solbelor.unityandroid.pay.checkout.Consts;
import com.solbelor.unityandroid.pay.checkout.PurchaseObserver;
import com.solbelor.unityandroid.pay.checkout.ResponseHandler;
import com.solbelor.util.preference.DefaultPreferenceUtil;
import com.unity3d.player.UnityPlayer;

public class CheckoutManager
{

	private InappPurchaseObserver _purchaseObserver;

	private BillingService _billingService;

	private static final int MESSAGE_CHECKOUT_NOT_SUPPORTED = 1;
	private static final int MESSAGE_CHECKOUT_FAILED = 2;

	/**
	 * Static, so shared by all instances; set by sendPurchaseIntent and read in
	 * onBillingSupported, so a purchase started before the previous answer arrives replaces the
	 * item requested.
	 */
	public static PayItem currentPayItem;

	private Handler _handler;

	/**
	 * Both handlers use the no-arg Handler constructor, which binds to the calling thread's
	 * Looper, so this must run on a thread that has one, normally the UI thread.
	 */
	public void initCheckout(Activity ctx)
	{
		_purchaseObserver = new InappPurchaseObserver(ctx, new Handler());
		_billingService = new BillingService();
		_billingService.setContext(ctx);

		initHandler();
	}

	public void sendPurchaseIntent(PayItem item)
	{
		try
		{
			// With no current activity the item is neither stored nor purchased and the call
			// returns silently.
			if (UnityAndroidActivity.currentActivity != null)
			{
				currentPayItem = item;
				item.activePayTypes = createPayType();
				startCheckoutPay(UnityAndroidActivity.currentActivity);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * set pay sequence
	 */
	private int[] createPayType()
	{
		PayTypeUtil.addCheckout();
		return PayTypeUtil.getActivePayType();
	}

	/**
	 * Without a prior initCheckout the observer and service are null, and this ends in the catch,
	 * which finishes the activity.
	 */
	public void startCheckoutPay(Activity ctx)
	{
		try
		{
			saveCurrentPreference(ctx, currentPayItem);
			ResponseHandler.register(_purchaseObserver);
			// A false return shows the not-supported dialog at once; otherwise the purchase
			// request is made later, in the observer's onBillingSupported.
			if (!_billingService.checkBillingSupported())
			{
				sendMessage(MESSAGE_CHECKOUT_NOT_SUPPORTED);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ctx.finish();
		}
	}

	private void initHandler()
	{
		_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{

				switch (msg.what)
				{

				case MESSAGE_CHECKOUT_NOT_SUPPORTED:
					// Message text is found by resource name; getIdentifier returns 0 for a
					// missing name, and getString(0) then throws.
					showInfoDialog(UnityPlayer.currentActivity,
							UnityPlayer.currentActivity.getResources()
									.getIdentifier(
											"felpay_billing_not_supported_message",
											"string",
											UnityPlayer.currentActivity
													.getPackageName()));
					break;

				case MESSAGE_CHECKOUT_FAILED:
					showInfoDialog(UnityAndroidActivity.currentActivity,
							UnityPlayer.currentActivity.getResources()
									.getIdentifier("felpay_billing_fail",
											"string",
											UnityPlayer.currentActivity
													.getPackageName()));
					break;

				default:
					break;
				}
			}

		};
	}

	/**
	 * write current package info to local storage
	 */
	public static void saveCurrentPreference(Context ctx, PayItem current)
	{
		// getCurrentItemFromStorage reads these same keys, so they must change together;
		// activePayTypes is not stored.
		DefaultPreferenceUtil.setString(ctx, "packageName",
				current.packageName);
		DefaultPreferenceUtil.setString(ctx, "title", current.title);
		DefaultPreferenceUtil.setString(ctx, "desc", current.desc);
		DefaultPreferenceUtil.setString(ctx, "pid", current.pid);
		DefaultPreferenceUtil.setInt(ctx, "count", current.count);
		DefaultPreferenceUtil.setFloat(ctx, "price", current.price);
		DefaultPreferenceUtil.setInt(ctx, "index", current.index);
	}

	public static PayItem getCurrentItemFromStorage(Context ctx)
	{
		// Keys never written give empty strings and zeros, so with nothing saved this returns an
		// item with a blank pid and zero price.
		PayItem payItem = new PayItem();
		payItem.packageName = DefaultPreferenceUtil
				.getString(ctx, "packageName", "");
		payItem.title = DefaultPreferenceUtil.getString(ctx, "title",
				"");
		payItem.desc = DefaultPreferenceUtil.getString(ctx, "desc",
				"");
		payItem.pid = DefaultPreferenceUtil.getString(ctx, "pid", "");
		payItem.count = DefaultPreferenceUtil.getInt(ctx, "count", 0);
		payItem.price = DefaultPreferenceUtil.getFloat(ctx, "price",
				0);
		payItem.index = DefaultPreferenceUtil.getInt(ctx, "index", 0);

		return payItem;
	}

	private void sendMessage(int message)
	{
		// Messages sent before initCheckout creates the handler are dropped.
		if (_handler != null)
			_handler.sendEmptyMessage(message);
	}

	private void showInfoDialog(Context context, int msgId)
	{
		showInfoDialog(context, context.getString(msgId));
	}

	private void showInfoDialog(Context context, String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(context.getResources().getIdentifier("icon",
				"drawable", context.getPackageName()));
		builder.setTitle("info");
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}

	protected class InappPurchaseObserver extends PurchaseObserver
	{

		public InappPurchaseObserver(Activity activity, Handler handler)
		{
			super(activity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported)
		{

			if (supported)
			{
				// Requests the item stored by sendPurchaseIntent, with no developer payload; a
				// false return shows the failure dialog.
				if (!_billingService
						.requestPurchase(currentPayItem.pid, null))
				{
					sendMessage(MESSAGE_CHECKOUT_FAILED);
				}
			}
			else
			{
				sendMessage(MESSAGE_CHECKOUT_NOT_SUPPORTED);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload)
		{
			try
			{
				if (purchaseState != Consts.PurchaseState.PURCHASED)
				{
					if (purchaseState == Consts.PurchaseState.CANCELED)
					{
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode)
		{
			if (responseCode != Consts.ResponseCode.RESULT_OK)
			{
				if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED)
				{
				}
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingService.RestoreTransactions request, Consts.ResponseCode responseCode)
		{

		}
	}
}
