/*
 * Handles taps on the push-ad notification. It checks that the broadcast carries this app's own
 * package name as its key, logs a click event inside a short analytics session, and opens a store
 * or web page for the advertised game. The extras read here are the ones PushAdService puts on the
 * notification's broadcast intent, so the extra key constants must match on both sides.
 */
package com.solbelor.bannerad.pushAd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbelor.unityandroid.constant.BuildInfo;
import com.solbelor.unityandroid.constant.FlurryLogConstant;
import com.solbelor.util.StringUtil;
import com.flurry.android.FlurryAgent;

public class PushAdClickReceiver extends BroadcastReceiver {

	/**
	 * Action of the broadcast that the notification's PendingIntent sends; onReceive ignores every
	 * other action.
	 */
	public static final String ACTION_NOTIFICATION_CLICK = "com.solbelor.bannerad.PUSH_AD_CLICK";
	private static final String CLICK_LOG_EVENT = "ClickNotification";
	public final static String DATA_KEY = "data_key_pn";
	public final static String DATA_MARKETlINK = "data_marketlink";
	public final static String DATA_HTTPLINK = "data_httplink";
	public final static String DATA_TAGET_PACKAGE = "data_targetpackge";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			String key = intent.getStringExtra(DATA_KEY);
			// Drops clicks whose key is not this package name; PushAdService stores
			// getPackageName() under DATA_KEY, so only this app's own notifications pass.
			if (!key.equals(context.getPackageName())) {
				return;
			}

			// The session is opened before the event is logged and closed after the link is
			// opened, so the click is recorded within one session.
			FlurryAgent.onStartSession(context, FlurryLogConstant.BANNER_AD_FLURRY_KEY);
			FlurryAgent.logEvent(CLICK_LOG_EVENT);

			String marketUrl = intent.getStringExtra(DATA_MARKETlINK);
			String httpLink = intent.getStringExtra(DATA_HTTPLINK);
			String targetPackage = intent.getStringExtra(DATA_TAGET_PACKAGE);

			toMarketUseFullLink(context, marketUrl, httpLink, targetPackage);

			FlurryAgent.onEndSession(context);

		}
	}

	/**
	 * On a build that BuildInfo flags as the Amazon version, opens a store web link built from the
	 * target package. Otherwise it tries marketUrl first and falls back to httpLink only if
	 * starting that activity throws. An empty marketUrl opens nothing, even when httpLink is set.
	 */
	private boolean toMarketUseFullLink(Context ctx, String marketUrl,
			String httpLink, String packageName) {

		if (BuildInfo.isAmazonVersion()) {
			String link = "http://www.amazon.com/gp/mas/dl/android?p="
					+ packageName;
			Uri uri = Uri.parse(link);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is needed because the activity is started from a receiver's context, which
			// has no activity task.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(it);
		} else {

			String link = marketUrl;
			if (StringUtil.isNotEmpty(link)) {
				Uri uri = Uri.parse(link);
				try {
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						link = httpLink;
						if (StringUtil.isNotEmpty(link)) {
							uri = Uri.parse(link);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.startActivity(it);
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
		}
		return false;
	}

}
