package com.solbelor.bannerad.pushAd;

import com.solbelor.rpc.ads.model.GameAdBanner;

/** The push ad last shown, kept on the sdcard between runs by PushAdUtil. */
public class PushAd {
	public boolean isExpired = false;
	public GameAdBanner banner = new GameAdBanner();
}
