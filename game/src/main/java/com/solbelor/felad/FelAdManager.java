/*
 * Gives the Unity activity one static entry point for ads and Flurry session tracking. initAdmob
 * must run before setAdmobPos, showAdmob or hideAdmob. It adds a 320x50 dp RelativeLayout to
 * UnityAndroidActivity.currentActivity's content and passes it to a FelAd, which puts the AdView
 * in it as its first child. initFullScreenAds creates ChartBoost, and AppLovin interstitials are
 * shown directly. trackInit decides whether trackStart and trackEnd reach Flurry. onDestroy
 * destroys the banner and clears the static references to the banner objects and ChartBoost.
 */
package com.solbelor.felad;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.ChartBoost;
import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.unityandroid.debug.Debug;
import com.solbelor.util.SuperUtil;
import com.flurry.android.FlurryAgent;

public class FelAdManager {

	/** 控制Activity onStop/onStart中的行为 */
	private static boolean isEnableFlurry = false;

	public static void initFullScreenAds(final Activity act,
			final String appId, final String appSignature) {
		initChartBoost(act, appId, appSignature);
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// ADMOB
	////////////////////////////////////////////////////////////////////////////////////////////
	private static FelAd _felAd = null;

	private static RelativeLayout _admobLayout;

	public static void initAdmob(String mAdmobId) {
		Debug.print("init admob");

		_admobLayout = new RelativeLayout(
				UnityAndroidActivity.currentActivity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				SuperUtil.dip2px(UnityAndroidActivity.currentActivity,
						320.0f), SuperUtil.dip2px(
						UnityAndroidActivity.currentActivity, 50.0f));

		params.leftMargin = 0;
		params.topMargin = 0;
		params.alignWithParent = true;
		_admobLayout.setPadding(0, 0, 0, 0);

		Debug.print("add admob view to content ");
		// addContentView lays the banner layout over the activity's existing content instead of
		// replacing it.
		UnityAndroidActivity.currentActivity
				.addContentView(_admobLayout, params);

		_felAd = new FelAd(UnityAndroidActivity.currentActivity, _admobLayout,
				mAdmobId);
	}

	/**
	 * Needs initAdmob first: otherwise _admobLayout is null, and child 0 is the AdView that FelAd
	 * added. The x and y values become pixel margins inside the layout.
	 */
	public static void setAdmobPos(int x, int y) {
		RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) _admobLayout
				.getChildAt(0).getLayoutParams();
		adParams.leftMargin = x;
		adParams.topMargin = y;
	}

	public static void showAdmob() {
		// The null check makes showing and hiding no-ops before initAdmob and after onDestroy.
		if (_felAd != null) {
			_felAd.showAd();
		}
	}

	public static void hideAdmob() {
		if (_felAd != null) {
			_felAd.dismiss();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	public static void onDestroy(Context ctx) {
		if (_felAd != null) {
			_felAd.callOnDestroy();
			_felAd = null;
		}
		// Clears the layout and ChartBoost references held by this class.
		_admobLayout = null;
		_chartBoost = null;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// APPLOVIN
	////////////////////////////////////////////////////////////////////////////////////////////
	public static void showAppLovin() {
		FelDebug.e("show applovin");
		// Unlike the other show methods, this one has no init step or null check here and always
		// uses the current Unity activity.
		AppLovinInterstitialAd.show(UnityAndroidActivity.currentActivity);
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////////////////////////////////////////
	// CHARTBOOST
	////////////////////////////////////////////////////////////////////////////////////////////
	private static ChartBoost _chartBoost;

	private static void initChartBoost(final Activity act, final String appId,
			final String appSignature) {
		_chartBoost = new ChartBoost(act, appId, appSignature);
	}

	public static void showChartBoost() {
		// Does nothing until initFullScreenAds has created the ChartBoost instance.
		if (_chartBoost != null) {
			_chartBoost.showInterstitial();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	private static String flurryKey;

	public static void trackInit(Context ctx, String iflurryKey) {
		flurryKey = iflurryKey;
		isEnableFlurry = true;

		// A null or empty key turns tracking off, even if an earlier call turned it on.
		if (flurryKey == null || flurryKey.equals("")) {
			isEnableFlurry = false;
		}
	}

	public static void trackStart(Context ctx) {
		// Any exception from Flurry is printed and swallowed, so the calling lifecycle method
		// carries on.
		try {
			if (isEnableFlurry) {
				FlurryAgent.onStartSession(ctx, flurryKey);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void trackEnd(Context ctx) {
		try {
			if (isEnableFlurry) {
				// Ends the session begun in trackStart; if tracking was off, neither call reaches
				// Flurry.
				FlurryAgent.onEndSession(ctx);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
