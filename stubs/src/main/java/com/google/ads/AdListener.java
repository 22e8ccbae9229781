package com.google.ads;

/** Stand-in for AdMob's banner listener. */
public interface AdListener {
	void onReceiveAd(AdView ad);
}
