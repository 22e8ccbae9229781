/*
 * Wraps an AdMob banner in a RelativeLayout supplied by the caller. The constructor builds a
 * 320x50 dp AdView inside that wrapper, attaches a listener and starts loading it, but only when a
 * wrapper is given. Showing and dismissing toggle the wrapper's visibility, not the AdView's.
 * callOnDestroy releases the view.
 */
package com.solbelor.felad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdListener;
import com.google.ads.AdView;

/** Fel 广告类，对admob广告进行一次封装 */
public class FelAd {
	private void initAdmobAdView(final Activity ctx, final String admobID) {
		_adView = new AdView(ctx, admobID);
		_adView.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(AdView ad) {
				// Set when an ad arrives; nothing in this class resets it.
				_isAdLoaded = true;
			}
		});
		// The banner is 320x50 dp, converted to pixels for this screen.
		_wrapper.addView(_adView, new RelativeLayout.LayoutParams(dip2px(ctx, 320),
				dip2px(ctx, 50)));
		_adView.loadAd();
	}

	/** 动态调整像素大小 */
	private static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 320 dp gives
		// 480.5, which becomes 480.
		return (int) (dipValue * scale + 0.5f);
	}

	public FelAd(Activity ctx, RelativeLayout wrapper, String admobID) {
		_wrapper = wrapper;
		// With no wrapper, no AdView is created, so _adView stays null and callOnDestroy does
		// nothing.
		if (_wrapper == null) {
			FelDebug.e("AD wrapper doesn't exist!");
		} else {
			FelDebug.e("init felad!");
			initAdmobAdView(ctx, admobID);
		}
	}

	private RelativeLayout _wrapper;
	private boolean _isAdLoaded = false;
	private AdView _adView;

	/***************************************************************************
	 * admob
	 **************************************************************************/

	private void showAdmob() {
		show(_wrapper);
	}

	/***************************************************************************
	 * felad
	 **************************************************************************/

	private void hide(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	private void show(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/** 显示广告 */
	public void showAd() {
		showAdmob();
	}

	/** 隐藏广告容器 */
	public void dismiss() {
		hide(_wrapper);
	}

	public void callOnDestroy() {
		if (_adView != null) {
			_adView.destroy();
		}
	}
}
