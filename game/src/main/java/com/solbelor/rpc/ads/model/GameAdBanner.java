package com.solbelor.rpc.ads.model;

/** One game that the ads server advertises. */
public class GameAdBanner {
	public String gameName;
	public String packageName;
	public String desc;
	public String iconLink;
	public String marketLink;
	public String httpLink;
	public String bannerLink;
	public boolean isNeedNoti;
	public boolean isAppearOnce;
	public boolean isCleanAble;
}
