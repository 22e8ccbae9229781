package com.solbelor.unityandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.solbelor.felad.FelAdManager;
import com.solbelor.pay.PayItem;
import com.solbelor.pay.PayUtil;
import com.solbelor.unityandroid.constant.BuildInfo;
import com.solbelor.unityandroid.debug.Debug;
import com.solbelor.unityandroid.net.NetUtils;
import com.solbelor.unityandroid.pay.CheckoutManager;
import com.solbelor.unityandroid.pay.amazon.MyPurchasingObserver;
import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;
import com.inmobi.adtracker.androidsdk.IMAdTracker;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Public entry points move UI work to the main thread, either through runOnUiThread or through
 * _offerWallHandler.
 */
public class UnityAndroidActivity extends UnityPlayerActivity {
	private String _successMessage = "";
	private static int _tapjoyTempCount = 0;
	private Object lock = new Object();
	/**
	 * Set in onCreate and cleared in onDestroy. Static ad code reads it, so it is null outside
	 * that window.
	 */
	public static UnityAndroidActivity currentActivity = null;

	public static boolean isRunning = false;

	private CheckoutManager _checkout;

	/**
	 * Caches ApplicationInfo in appInfo on the first call. Returns "" when the package lookup
	 * fails or the key is absent.
	 */
	private String getMetaString(String key) {
		if (appInfo == null) {
			try {
				appInfo = getPackageManager().getApplicationInfo(
						getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return "";
			}
		}
		Object ret = appInfo.metaData.get(key);

		if (ret == null) {
			Debug.e(key + " is null");
			return "";
		} else {
			return ret.toString();
		}
	}

	/**
	 * Looks up the package info again on every call, with no cache. Returns "" when the package
	 * lookup fails.
	 */
	public static String getMetaString(Context ctx, String key) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		return appInfo.metaData.get(key).toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		currentActivity = this;

		// Amazon builds buy through PurchasingManager, so _checkout exists only in other builds.
		// The MSG_PAY case follows the same split.
		if (!BuildInfo.isAmazonVersion()) {
			_checkout = new CheckoutManager();
			_checkout.initCheckout(this);
		}

		NetUtils.SubmitGameStart();

		isRunning = true;
	}

	public void getOfferWallPoints() {
	}

	@Override
	public void onDestroy() {
		// Cleared before FelAdManager.onDestroy runs.
		currentActivity = null;
		FelAdManager.onDestroy(this);
		super.onDestroy();
	}

	private ApplicationInfo appInfo;

	private void getAndSpendYoumiPoints() {
	}

	// Shows the success message as a toast.
	private void notifyGetSuccess() {
		// Message code 0 is MSG_SUCCESS, which shows _successMessage as a toast.
		if (_offerWallHandler != null) {
			_offerWallHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Bound to the main looper because the activity is created on the main thread. Every case
	 * therefore runs on the UI thread.
	 */
	protected Handler _offerWallHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case MSG_SUCCESS:
				ToastUtil.alertLong(UnityAndroidActivity.this, _successMessage);
				break;
			// message.obj must be a PayItem. On Amazon builds the item is saved before the
			// purchase request starts.
			case MSG_PAY:
				if (BuildInfo.isAmazonVersion()) {
					PayItem i = (PayItem) message.obj;

					CheckoutManager.saveCurrentPreference(
							UnityAndroidActivity.this, i);
					PurchasingManager.initiatePurchaseRequest(i.pid);
				} else {
					_checkout.sendPurchaseIntent((PayItem) message.obj);
				}
				break;
			case MSG_SHOW_ADMOB:
				FelAdManager.showAdmob();
				break;
			case MSG_HIDE_ADMOB:
				FelAdManager.hideAdmob();
				break;
			case MSG_CHARTBOOST:
				FelAdManager.showChartBoost();
				break;
			case MSG_APPLOVIN:
				FelAdManager.showAppLovin();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Message codes for _offerWallHandler. Each code must stay unique.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_SHOW_ADMOB = 2;
	private static final int MSG_HIDE_ADMOB = 3;
	private static final int MSG_PAY = 4;
	private static final int MSG_CHARTBOOST = 5;
	private static final int MSG_APPLOVIN = 6;

	private static final int MSG_SHOW_AARKI = 7;

	public void toast(final String msg) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.alertLong(UnityAndroidActivity.this, msg);
			}
		});
	}

	public void addVirtualCoins(int count) {
		// A zero count skips both the payment report and the cash credit.
		if (count == 0)
			return;

		PayUtil.submitPaymentOfferWall(this, count, null);

		addVitualCash(count);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Offer-wall points are refreshed on every resume, not only at launch.
		getOfferWallPoints();

		getAndSpendYoumiPoints();
	}

	@Override
	public void onStart() {
		super.onStart();

		// ******************************************************************
		// For Flurry analysis, reporting "start session" when you
		// start your application and "end session" when you end it. For more
		// information,
		// see the Flurry documentation.
		FelAdManager.trackStart(this);
		// ******************************************************************

		if (BuildInfo.isAmazonVersion()) {
			// A new observer is registered on every onStart.
			PurchasingManager.registerObserver(new MyPurchasingObserver(this));
		}
	}

	@Override
	public void onStop() {
		// ******************************************************************
		// For Flurry analysis, reporting "start session" when you
		// start your application and "end session" when you end it. For more
		// information,
		// see the Flurry documentation.
		FelAdManager.trackEnd(this);
		// ******************************************************************
		super.onStop();
	}

	public void showAarkiOffer() {
		_offerWallHandler.sendEmptyMessage(MSG_SHOW_AARKI);
		Debug.print("show aarki offfer");
	}

	/**
	 * Posted to the UI thread. trackStart has effect only after this runs with a non-empty key.
	 */
	public void trackInit(final String flurryKey) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FelAdManager.trackInit(UnityAndroidActivity.this
						.getApplicationContext(), flurryKey);
			}
		});

	}

	/****************************************************************************
	 * ADMOB
	 ***************************************************************************/
	public void initAdmob(final String admobId) {

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FelAdManager.initAdmob(admobId);
			}
		});

	}

	public void showAdmob() {
		_offerWallHandler.sendEmptyMessage(MSG_SHOW_ADMOB);
	}

	public void hideAdmob() {
		_offerWallHandler.sendEmptyMessage(MSG_HIDE_ADMOB);
	}

	public void setAdmobPos(int x, int y) {
		// Runs on the calling thread, unlike showAdmob and hideAdmob, which go through the
		// handler.
		FelAdManager.setAdmobPos(x, y);
	}

	public void showChartBoost() {
		_offerWallHandler.sendEmptyMessage(MSG_CHARTBOOST);
	}

	public void showApplovin() {
		_offerWallHandler.sendEmptyMessage(MSG_APPLOVIN);
	}

	/** Show Tapjoy offer wall. */
	public void showTapjoy() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OfferWallUtil.showTapjoy();
			}
		});

	}

	/** Show SponsorPay offer wall. */
	public void showSponsorPay() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OfferWallUtil.showSponsorPay(getMetaString("SPONSORPAY_APP_ID"));
			}
		});
	}

	public void showYoumi() {
	}

	private void addVitualCash(int count) {
		Debug.print("Get virtual in java:" + count);
		// Credits the cache first, then sends "AddVirtualCash".
		DataCache.addVirtualCash(currentActivity, count);

		MsgUtils.SendMessage("AddVirtualCash");
	}

	/**
	 * count is formatted into the OFFERWALL_GET_points string resource.
	 */
	public String getSuccessMesage(float count) {
		return StringUtil.format(getString(R.string.OFFERWALL_GET_points),
				new Object[] { count });
	}

	public void pay(PayItem item) {
		Message m = new Message();
		m.obj = item;
		m.what = MSG_PAY;
		_offerWallHandler.sendMessage(m);

		// item must not be null, because its fields are read here after the message is queued.
		Debug.print("pay===>price:" + item.price + ",count:" + item.count + ","
				+ item.pid);
	}

	public void initInmobi(final String appId) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IMAdTracker.getInstance().init(
						UnityAndroidActivity.this,
						appId);
				IMAdTracker.getInstance().reportAppDownloadGoal();
			}
		});
	}
}
