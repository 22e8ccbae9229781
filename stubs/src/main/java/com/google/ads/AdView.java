/* Stand-in for AdMob's banner: a plain amber box in place of the ad, reported as received. */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, String adUnitId) {
		super(activity);
		setBackgroundColor(Color.rgb(255, 193, 7));
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes no request and never fails, unlike AdMob's loadAd(AdRequest).
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.i("AdMob", "banner received for ad unit " + adUnitId);
			if (listener != null) {
				listener.onReceiveAd(this);
			}
		});
	}

	public void destroy() {
		listener = null;
		setVisibility(GONE);
	}
}
