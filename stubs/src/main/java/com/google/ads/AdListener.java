/* Stand-in for AdMob's banner listener. */
package com.google.ads;

public interface AdListener {
	void onReceiveAd(AdView ad);
}
