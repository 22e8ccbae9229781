/*
 * Starts an ad refresh only when no refresh time is stored or the stored one is older than
 * UPDATE_INTERVAL. In that case onStartCommand rewrites the time, sets the next alarm and starts a
 * worker thread. Between 08:00 and 22:59 the worker asks the ads server for banners, takes the
 * first one marked for notification and merges it with the ad saved on disk. It then posts a
 * notification unless the game is already installed or the ad is expired. _isNeedSession links the
 * analytics session opened in onStartCommand to its close in onDestroy.
 */
package com.solbelor.bannerad.pushAd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.unityandroid.R;
import com.solbelor.unityandroid.constant.FlurryLogConstant;
import com.solbelor.unityandroid.debug.Debug;
import com.solbelor.unityandroid.net.NetUtils;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.BuildUtil;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class PushAdService extends Service {

	/**
	 * Ad record loaded from disk and updated with the server's pick; it is what gets shown and
	 * saved.
	 */
	private PushAd _ad;
	private List<GameAdBanner> _list;
	private GameAdBanner _banner;
	private Bitmap _icon;

	/**
	 * Set only when onStartCommand starts a session, so onDestroy ends exactly that session.
	 */
	private boolean _isNeedSession=false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Reset on each start so a previous start's value does not carry over.
		_isNeedSession = false;

		if (BuildUtil.isNotificationDisable()) {
			stopSelf();
			return Service.START_NOT_STICKY;
		}

		// time stays 0 when the time file cannot be read, which counts as never refreshed.
		long time = 0;
		boolean isSdcardExist = false;
		try {
			// Reading the time file successfully also shows that external storage is present.
			time = PushAdUtil.lastPushTime();
			isSdcardExist = true;
		} catch (IOException e) {
			e.printStackTrace();
			// A missing time file throws IOException; storage counts as present if it is mounted,
			// so a first run still goes on with time 0.
			isSdcardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		} catch (JSONException e) {
			// Unparsable time JSON is treated like absent storage, and the service stops without
			// refreshing.
			e.printStackTrace();
			isSdcardExist = false;
		}

		if (!isSdcardExist) {
			stopSelf();
			return Service.START_NOT_STICKY;
		}

		if (time == 0) {
			_isNeedSession = true;

			FlurryAgent.onStartSession(this, FlurryLogConstant.BANNER_AD_FLURRY_KEY);
			// pushToAlarm rewrites the time file before the network call, so another start within
			// the interval is skipped even if this fetch fails.
			PushAdUtil.pushToAlarm(getApplicationContext());
		} else {
			// Example: a stored time of 1,000 ms plus 21,600,000 ms means a refresh runs once the
			// clock passes 21,601,000.
			if (time + PushAdUtil.UPDATE_INTERVAL < System.currentTimeMillis()) {
				_isNeedSession = true;
				FlurryAgent.onStartSession(this, FlurryLogConstant.BANNER_AD_FLURRY_KEY);
				PushAdUtil.pushToAlarm(getApplicationContext());
			}
		}

		if (_isNeedSession) {
			// the ads server is asked off the main thread; the service stops when it is done
			new Thread() {
				@Override
				public void run() {
					getPushAdDOInBackground();
					// stopSelf runs however the fetch ends, because getPushAdDOInBackground
					// catches every Exception itself.
					stopSelf();
				}
			}.start();
		} else {
			stopSelf();
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(_isNeedSession){
			FlurryAgent.onEndSession(this);
		}
	}

	private void getPushAdDOInBackground() {
		Calendar cal = Calendar.getInstance();
		int time = cal.get(Calendar.HOUR_OF_DAY);
		// Hour gate: a device hour of 7 or 23 returns at once, while 8 through 22 go on.
		if (time < 8 || time > 22) {
			return;
		}

		Context ctx = getApplicationContext();
		try {
			String imei = AndroidUtil.getAndroidUniqueID(ctx);
			String imsi = AndroidUtil.getIMSI(ctx);

			String language = Locale.getDefault().getDisplayLanguage();

			String country = Locale.getDefault().getCountry();

			int version = android.os.Build.VERSION.SDK_INT;
			String packageName = ctx.getPackageName();

			// Blocking network call on the worker thread; an RpcException or any other Exception
			// ends the method in the catches below with nothing saved.
			AdsPackage pack = AdsTransport.INSTANCE.getGameBannerAds(imei,
					language, country, version, packageName,
					BuildUtil.BUILD_TYPE, imsi);

			_list = pack.adbanners;

			Debug.print("push ads size:" + (_list == null ? 0 : _list.size()));

			_ad = PushAdUtil.getBannnerFromFile();

			if (_list == null || _list.size() == 0) {
				_banner = null;
			} else {
				_banner = null;
				// Only the first banner with isNeedNoti is used; later ones are ignored.
				for (GameAdBanner ad : _list) {
					Debug.print(ad.gameName + ",isNeedNoti:" + ad.isNeedNoti);
					if (ad.isNeedNoti) {
						_banner = ad;
						break;
					}
				}
			}

			// The four cases of server pick and saved ad. With neither, the method exits. With
			// only the server pick, a fresh unexpired ad is built. With both, the ad is marked
			// expired only when the package is the same and the new banner is appear-once;
			// otherwise it is reset to unexpired. With only the saved ad, it is kept unchanged.
			if (_banner == null && _ad == null) {
				return;
			} else if (_banner != null && _ad == null) {
				_ad = new PushAd();
				_ad.banner = _banner;
			} else if (_banner != null && _ad != null) {
				if (!_ad.banner.packageName.equals(_banner.packageName)) {
					_ad.isExpired = false;
				} else {
					if (_banner.isAppearOnce == false) {
						_ad.isExpired = false;
					} else {
						_ad.isExpired = true;
					}
				}
				_ad.banner = _banner;
			}

			// game installed in phone
			if (isInstalled(_ad.banner.packageName)) {
				PushAdUtil.savePushAd(_ad);
				return;
			}

			// Fetched here so showNotification can put the icon into the layout.
			_icon = NetUtils.getIcon(_ad.banner.iconLink);

			// An appear-once ad is marked expired as it is shown, so the saved copy blocks a
			// repeat for the same package.
			if (!_ad.isExpired) {
				if (_ad.banner.isAppearOnce == true) {
					_ad.isExpired = true;
				} else {
					_ad.isExpired = false;
				}
				showNotification();
				PushAdUtil.savePushAd(_ad);
			}

		} catch (RpcException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any package info means installed; a lookup failure of any kind counts as not installed.
	 */
	private boolean isInstalled(String packageName) {
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(packageName, 0);
			if (info == null) {
				return false;
			} else {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Builds a custom-layout notification from _ad and _icon, which must be set first. A tap sends
	 * the PushAdClickReceiver broadcast with this package as key and the banner's links.
	 */
	private void showNotification() {
		FlurryAgent.logEvent(FlurryLogConstant.NOTIFICATION_LOG_EVENT);
		NotificationManager mnotiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification noti = new Notification(R.drawable.banner_notification,
				_ad.banner.gameName, System.currentTimeMillis());
		noti.defaults = Notification.DEFAULT_SOUND;
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		if (!_ad.banner.isCleanAble) {
			// With isCleanAble false the user cannot swipe the notification away; auto-cancel
			// still removes it on tap.
			noti.flags |= Notification.FLAG_NO_CLEAR;
		}

		RemoteViews remoteView = new RemoteViews(this.getPackageName(),
				R.layout.notification);
		remoteView.setImageViewBitmap(R.id.notification_icon, _icon);
		remoteView.setTextViewText(R.id.notification_title, _ad.banner.gameName);
		remoteView.setTextViewText(R.id.notification_desc, _ad.banner.desc);

		noti.contentView = remoteView;

		String marketUrl = _ad.banner.marketLink;
		String httpLink = _ad.banner.httpLink;
		Intent intent = new Intent(PushAdClickReceiver.ACTION_NOTIFICATION_CLICK);
		intent.putExtra(PushAdClickReceiver.DATA_KEY, getPackageName());
		intent.putExtra(PushAdClickReceiver.DATA_MARKETlINK, marketUrl);
		intent.putExtra(PushAdClickReceiver.DATA_HTTPLINK, httpLink);
		intent.putExtra(PushAdClickReceiver.DATA_TAGET_PACKAGE,
				_ad.banner.packageName);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// with the latest banner's.
		PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.contentIntent = contentIntent;
		// Id 0 makes each new ad replace the previous notification.
		mnotiManager.notify(0, noti);
	}

}
