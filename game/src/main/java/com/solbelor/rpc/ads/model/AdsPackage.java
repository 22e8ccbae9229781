package com.solbelor.rpc.ads.model;

import java.util.List;

/** The ads server's answer to getGameBannerAds. */
public class AdsPackage {
	public List<GameAdBanner> adbanners;
}
