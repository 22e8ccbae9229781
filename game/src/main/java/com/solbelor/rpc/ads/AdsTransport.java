/*
 * Wraps the ads server's calls in a single enum instance. Each method passes its arguments to
 * RpcClient.call as alternating name and value pairs, and any RpcException reaches the caller.
 * Only getGameBannerAds reads the answer, turning its adbanners array into GameAdBanner objects.
 */
package com.solbelor.rpc.ads;

import com.solbelor.rpc.RpcClient;
import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.rpc.exception.RpcException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The ads server's calls. */
public enum AdsTransport {
	INSTANCE;

	public void submitInstall(String packageName, String uid, String language,
			String country) throws RpcException {
		// The JSON answer is discarded; the call only reports, and a failure shows up as the
		// thrown RpcException.
		RpcClient.call("submitInstall", "packageName", packageName, "uid", uid,
				"language", language, "country", country);
	}

	public void submitActiveUser(String packageName, String uid,
			String language, String country) throws RpcException {
		RpcClient.call("submitActiveUser", "packageName", packageName, "uid",
				uid, "language", language, "country", country);
	}

	public void submitClick(String packageName, String uid,
			String clickedPackageName, int type, String language, String country)
			throws RpcException {
		RpcClient.call("submitClick", "packageName", packageName, "uid", uid,
				"clickedPackageName", clickedPackageName, "type", type,
				"language", language, "country", country);
	}

	public AdsPackage getGameBannerAds(String imei, String language,
			String country, int version, String packageName, String buildType,
			String imsi) throws RpcException {
		JSONObject answer = RpcClient.call("getGameBannerAds", "imei", imei,
				"language", language, "country", country, "version", version,
				"packageName", packageName, "buildType", buildType, "imsi", imsi);
		// optJSONArray gives null when adbanners is missing or is not an array. The loop guard
		// then leaves the pack with an empty list instead of a null one.
		JSONArray list = answer.optJSONArray("adbanners");
		AdsPackage pack = new AdsPackage();
		pack.adbanners = new ArrayList<GameAdBanner>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			GameAdBanner banner = new GameAdBanner();
			// Missing string keys become "" and missing boolean keys become false, so a banner
			// without httpLink gets an empty httpLink.
			banner.gameName = json.optString("gameName");
			banner.packageName = json.optString("packageName");
			banner.desc = json.optString("desc");
			banner.iconLink = json.optString("iconLink");
			banner.marketLink = json.optString("marketLink");
			banner.httpLink = json.optString("httpLink");
			banner.bannerLink = json.optString("bannerLink");
			banner.isNeedNoti = json.optBoolean("isNeedNoti");
			banner.isAppearOnce = json.optBoolean("isAppearOnce");
			banner.isCleanAble = json.optBoolean("isCleanAble");
			pack.adbanners.add(banner);
		}
		return pack;
	}
}
