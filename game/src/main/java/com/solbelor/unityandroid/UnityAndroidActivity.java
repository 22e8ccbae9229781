/*
 * Hosts the Unity player and connects calls from the game to the Android-side ad, offer-wall and
 * purchase SDKs, reading their ids and keys from manifest meta-data through getMetaString. Public
 * methods either post a what-code to _offerWallHandler or use runOnUiThread, so SDK work runs on
 * the main thread whatever thread calls them. Each onResume polls three reward providers. Their
 * points are spent on the provider side first and then credited locally, through addVirtualCoins
 * or DataCache, with MsgUtils telling the game. Purchases branch on BuildInfo.isAmazonVersion():
 * Amazon builds use PurchasingManager, and other builds use the CheckoutManager created in
 * onCreate.
 */
package com.solbelor.unityandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.aarki.AarkiContact;
import com.aarki.AarkiOfferActivity;
import com.aarki.AarkiUserBalance;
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
import com.sponsorpay.sdk.android.advertiser.SponsorPayAdvertiser;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.unity3d.player.UnityPlayerActivity;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class UnityAndroidActivity extends UnityPlayerActivity implements
		TapjoyNotifier, TapjoySpendPointsNotifier, SPCurrencyServerListener {
	/**
	 * Text for the MSG_SUCCESS toast, written under lock by the reward callbacks just before
	 * notifyGetSuccess posts the message.
	 */
	private String _successMessage = "";
	/**
	 * Holds the amount getUpdatePoints asked to spend until getSpendPointsResponse credits it and
	 * resets it to 0; being static, every instance shares it.
	 */
	private static int _tapjoyTempCount = 0;
	/**
	 * Guards the credit, message and notify sequence so the two reward callbacks cannot interleave
	 * writes to _successMessage.
	 */
	private Object lock = new Object();
	/**
	 * Set in onCreate and cleared in onDestroy; addVirtualCash and the Aarki toast read it.
	 */
	public static UnityAndroidActivity currentActivity;
	public static boolean isRunning = false;
	private CheckoutManager _checkout;
	/**
	 * Cached on the first getMetaString call; it stays null if that lookup fails, so the next call
	 * tries again.
	 */
	private ApplicationInfo appInfo;

	/**
	 * Returns "" rather than null both when the package lookup fails and when the key is absent,
	 * so callers always get a string to pass on to SDK init calls.
	 */
	private String getMetaString(String key) {
		if (appInfo == null) {
			try {
				appInfo = this.getPackageManager().getApplicationInfo(
						this.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return "";
			}

		}
		// Meta-data values are not always strings, so the Object is converted with toString
		// instead of using getString.
		Object ret = appInfo.metaData.get(key);
		if (ret == null) {
			Debug.e(key + " is null");
			return "";
		}
		return ret.toString();
	}

	/**
	 * Static variant for callers with only a Context; it caches nothing and queries PackageManager
	 * on every call.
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
		// Keeps the display awake while the game is in the foreground.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		currentActivity = this;
		// Amazon builds skip checkout and offer-wall setup, leaving _checkout null; MSG_PAY
		// branches on the same flag, so that null is never used.
		if (!BuildInfo.isAmazonVersion()) {
			_checkout = new CheckoutManager();
			_checkout.initCheckout(this);

			OfferWallUtil.initTapjoy(getMetaString("TAPJOY_ID"),
					getMetaString("TAPJOY_KEY"));
			YoumiOffersManager.init(this, getMetaString("YOUMI_APP_ID"),
					getMetaString("YOUMI_PASSWORD"));
			SponsorPayAdvertiser.register(this);
			AarkiContact.registerApp(this, getMetaString("AARKI_KEY"),
					getMetaString("AARKI_EVENT_ID"));
		}
		// Full-screen ads and the game-start submission run for every build type.
		FelAdManager.initFullScreenAds(this, getMetaString("CB_APPID"),
				getMetaString("CB_SIGNATURE"));
		NetUtils.SubmitGameStart();
		isRunning = true;

	}

	/**
	 * Hands the security token and app id from meta-data to OfferWallUtil; onResume calls it each
	 * time the activity returns.
	 */
	public void getOfferWallPoints() {
		OfferWallUtil.getOfferWallPoints(
				getMetaString("SPONSORPAY_SECURITY_TOKEN"),
				getMetaString("SPONSORPAY_APP_ID"));
	}

	public void onDestroy() {
		currentActivity = null;
		FelAdManager.onDestroy(this);
		super.onDestroy();
	}

	/**
	 * Example: queryPoints returns 30, spendPoints(30) succeeds, and then addVirtualCoins(30)
	 * runs; a balance of zero or less does nothing.
	 */
	private void getAndSpendYoumiPoints() {
		int coins = YoumiPointsManager.queryPoints(this);
		if (coins > 0) {
			// The points are spent on the Youmi side first and credited locally only if the spend
			// goes through.
			if (YoumiPointsManager.spendPoints(this, coins)) {
				addVirtualCoins(coins);
			}
		}
	}

	/**
	 * Posts MSG_SUCCESS instead of toasting directly, so the toast is shown on the handler's
	 * thread rather than the SDK callback thread.
	 */
	private void notifyGetSuccess() {
		if (_offerWallHandler != null) {
			_offerWallHandler.sendEmptyMessage(MSG_SUCCESS);
		}
	}

	private final static int MSG_SUCCESS = 0;
	private final static int MSG_SHOW_ADMOB = 2;
	private final static int MSG_HIDE_ADMOB = 3;
	private final static int MSG_PAY = 4;
	private final static int MSG_CHARTBOOST = 5;
	private final static int MSG_APPLOVIN = 6;
	private final static int MSG_SHOW_AARKI = 7;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, the
	 * main thread, so every case below runs there.
	 */
	protected Handler _offerWallHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case MSG_SUCCESS:
				ToastUtil.alertLong(UnityAndroidActivity.this, _successMessage);
				break;
			case MSG_SHOW_ADMOB:
				FelAdManager.showAdmob();
				break;
			case MSG_HIDE_ADMOB:
				FelAdManager.hideAdmob();
				break;
			// On Amazon builds the item is saved with saveCurrentPreference before the request
			// starts by product id; other builds pass the whole item to CheckoutManager.
			case MSG_PAY:
				if (BuildInfo.isAmazonVersion()) {
					PayItem item = (PayItem) message.obj;
					CheckoutManager.saveCurrentPreference(
							UnityAndroidActivity.this, item);
					PurchasingManager.initiatePurchaseRequest(item.pid);
				} else {
					_checkout.sendPurchaseIntent((PayItem) message.obj);
				}
				break;
			case MSG_CHARTBOOST:
				FelAdManager.showChartBoost();
				break;
			case MSG_APPLOVIN:
				FelAdManager.showAppLovin();
				break;
			case MSG_SHOW_AARKI:
				AarkiOfferActivity.launch(UnityAndroidActivity.this,
						getMetaString("AARKI_PLACEMENT_ID"));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Safe to call from any thread, because the toast is posted to the UI thread.
	 */
	public void toast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastUtil.alertLong(UnityAndroidActivity.this, msg);

			}
		});
	}

	/**
	 * Example: a balance of 50 stores 50 in _tapjoyTempCount and asks to spend all 50; the points
	 * are credited only later, in getSpendPointsResponse.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {

		if (pointTotal > 0) {
			_tapjoyTempCount = pointTotal;
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal,
					this);
		}
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		Log.e("OFFERWALL", "getUpdatePointsFailed");

	}

	/**
	 * Credits the stored _tapjoyTempCount, not the pointTotal argument, and then clears it so a
	 * repeated response adds nothing.
	 */
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		synchronized (lock) {
			addVirtualCoins(_tapjoyTempCount);
			_successMessage = getSuccessMesage(_tapjoyTempCount);
			_tapjoyTempCount = 0;
			Log.e("OFFERWALL", "getSpendPointsResponse");
			notifyGetSuccess();
		}
	}

	@Override
	public void onSPCurrencyServerError(
			CurrencyServerAbstractResponse currencyServerAbstractResponse) {
		Log.e("OFFERWALL", "onSPCurrencyServerError:"
				+ currencyServerAbstractResponse.getErrorCode());

	}

	/**
	 * The delta is truncated to int. The message is always rebuilt, but the toast is posted only
	 * for a positive delta; a zero delta is also skipped inside addVirtualCoins.
	 */
	@Override
	public void onSPCurrencyDeltaReceived(
			CurrencyServerDeltaOfCoinsResponse currencyServerResponse) {
		synchronized (lock) {
			int coins = (int) currencyServerResponse.getDeltaOfCoins();
			addVirtualCoins(coins);
			Log.e("OFFERWALL", "onSPCurrencyDeltaReceived");

			_successMessage = getSuccessMesage(coins);

			if (coins > 0) {
				notifyGetSuccess();
			}
		}
	}

	/**
	 * Zero returns early, so no payment record or game message is made; any other value is
	 * reported through PayUtil first and then added to cash.
	 */
	public void addVirtualCoins(int count) {
		if (count == 0) {
			return;
		}
		PayUtil.submitPaymentOfferWall(this, count, null);
		this.addVirtualCash(count);

	}

	/**
	 * Checks the balance, then adds its negative to bring the server balance to zero, and only
	 * when that call succeeds credits the first balance. Example: balance 20, add(-20) returns OK,
	 * 20 goes to DataCache, and the game gets "AddAarkiCash".
	 */
	public void getAarkiPoints() {
		AarkiUserBalance.check(getMetaString("AARKI_PLACEMENT_ID"),
				new AarkiUserBalance.Listener() {
					@Override
					public void onFinished(
							final AarkiUserBalance.Status status,
							final Integer balance) {
						if (status == AarkiUserBalance.Status.OK && balance > 0) {
							Debug.print("Cost Balance:" + balance);
							// spend the whole balance on the server before crediting it locally
							AarkiUserBalance.add(
									getMetaString("AARKI_PLACEMENT_ID"),
									-balance, new AarkiUserBalance.Listener() {
										@Override
										public void onFinished(AarkiUserBalance.Status status,
												Integer arg1) {
											if (status == AarkiUserBalance.Status.OK) {
												Debug.print("get aarki cash:"
														+ arg1);
												DataCache.addAarkiCash(
														UnityAndroidActivity.this,
														balance);
												MsgUtils.SendMessage("AddAarkiCash");
												ToastUtil
														.alertLong(
																currentActivity,
																StringUtil
																		.format(getString(R.string.OFFERWALL_GET_points_aarki),
																				balance));
											} else {
												Debug.e(status.name());
											}
										}
									});

						} else {
							// Covers a failed check as well as a zero balance; both are only
							// logged.
							Debug.print(status.name() + ",balance:" + balance);
						}
					}
				});
	}

	/**
	 * Polls every reward source on each return to the foreground, so points earned in an offer
	 * wall are credited when the player comes back.
	 */
	public void onResume() {
		super.onResume();
		getOfferWallPoints();
		getAarkiPoints();
		getAndSpendYoumiPoints();
	}

	/**
	 * trackStart here pairs with trackEnd in onStop; Amazon builds register a new purchasing
	 * observer on every start.
	 */
	public void onStart() {
		super.onStart();
		FelAdManager.trackStart(this);
		if (BuildInfo.isAmazonVersion()) {
			PurchasingManager.registerObserver(new MyPurchasingObserver(this));
		}
	}

	public void onStop() {
		FelAdManager.trackEnd(this);
		super.onStop();
	}

	/**
	 * Goes through the handler because launching the offer screen has to happen on the main
	 * thread.
	 */
	public void showAarkiOffer() {
		_offerWallHandler.sendEmptyMessage(MSG_SHOW_AARKI);
		Debug.print("show aarki offfer");
	}

	/**
	 * Runs the analytics init on the UI thread with the application context, so it can be called
	 * from any thread.
	 */
	public void trackInit(final String flurryKey) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FelAdManager.trackInit(
						UnityAndroidActivity.this.getApplicationContext(),
						flurryKey);
			}
		});
	}

	public void initAdmob(final String admobId) {
		runOnUiThread(new Runnable() {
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

	/**
	 * Posts the position change to the UI thread; the coordinates go to FelAdManager unchanged.
	 */
	public void setAdmobPos(final int x, final int y) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FelAdManager.setAdmobPos(x, y);
			}
		});
	}

	public void showChartBoost() {
		_offerWallHandler.sendEmptyMessage(MSG_CHARTBOOST);
	}

	public void showApplovin() {
		_offerWallHandler.sendEmptyMessage(MSG_APPLOVIN);

	}

	public void showTapjoy() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OfferWallUtil.showTapjoy();
			}
		});
	}

	public void showSponsorPay() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OfferWallUtil.showSponsorPay(getMetaString("SPONSORPAY_APP_ID"));
			}
		});

	}

	public void showYoumi() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YoumiOffersManager.showOffers(UnityAndroidActivity.this, 0);
			}
		});
	}

	/**
	 * Stores the amount through DataCache using currentActivity, then sends "AddVirtualCash" so
	 * the game reloads its cash.
	 */
	private void addVirtualCash(int count) {
		Debug.print("Get virtual in java:" + count);
		DataCache.addVirtualCash(currentActivity, count);
		MsgUtils.SendMessage("AddVirtualCash");
	}

	/**
	 * Takes a float, so the int counts from the reward callbacks widen when they are passed in.
	 */
	public String getSuccessMesage(float count) {
		return StringUtil.format(getString(R.string.OFFERWALL_GET_points),
				count);
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
		Debug.print(error);

	}

	/**
	 * The item goes to the handler as msg.obj; the MSG_PAY case casts it back to PayItem.
	 */
	public void pay(PayItem item) {
		Message msg = new Message();
		msg.obj = item;
		msg.what = MSG_PAY;
		_offerWallHandler.sendMessage(msg);
		Debug.print("pay===>price:" + item.price + ",count:" + item.count + ","
				+ item.pid);

	}

	/**
	 * Starts the tracker and then reports the download goal, in that order, on the UI thread.
	 */
	public void initInmobi(final String appId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IMAdTracker.getInstance().init(UnityAndroidActivity.this, appId);
				IMAdTracker.getInstance().reportAppDownloadGoal();
			}
		});

	}
}
