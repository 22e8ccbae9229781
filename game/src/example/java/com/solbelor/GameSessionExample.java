/*
 * Plays one game session under Robolectric by calling, in order, what the Unity game's scripts
 * would call, and printing the results of each step. A local AdsServer serves a one-banner list,
 * and RpcClient is pointed at it through a system property. The session then builds the Unity
 * activity and runs its setup, purchase, offer-wall, push-ad and shutdown steps, and ends with the
 * MM billing activity. Each step idles the main looper so that messages posted by earlier calls
 * run before their results are read. At the end, files written under /sdcard are deleted and the
 * server is stopped.
 */
package com.solbelor;

import static org.robolectric.Shadows.shadowOf;

import adsserver.AdsServer;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import com.solbelor.bannerad.pushAd.PushAdService;
import com.solbelor.bannerad.pushAd.PushAdUtil;
import com.solbelor.mmbillingunity.MMBilling;
import com.solbelor.mmbillingunity.MMBillingUnityActivity;
import com.solbelor.pay.PayItem;
import com.solbelor.rpc.RpcClient;
import com.solbelor.unityandroid.DataCache;
import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.unityandroid.net.NetUtils;
import com.solbelor.unityandroid.systeminfo.SystemInfo;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * One session of the game. Robolectric plays Android, the stand-ins play the SDKs and the ads
 * server, and this class plays the Unity game's scripts: it calls what they call and prints what
 * comes back to Unity ("Unity <- ...").
 */
@RunWith(RobolectricTestRunner.class)
public class GameSessionExample {
	/**
	 * The looper is idled before the heading is printed, so work posted by the previous step shows
	 * up under that step's heading and not under this one.
	 */
	private static void step(String what) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("\n== " + what);
	}

	/**
	 * The 300 ms sleep gives work on other threads, such as PayUtil's report thread, time to
	 * finish. The idle then runs whatever that work posted to the main looper.
	 */
	private static void settle() throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playOneSession() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		AdsServer server = new AdsServer(new File("src/main/res/drawable"), 0);
		// The one banner's iconLink points back at this server, so fetching the icon hits the same
		// server. AdsTransport reads keys that are missing here, such as httpLink and bannerLink,
		// with optString, so they come back as empty strings.
		server.setBanners("{\"adbanners\":[{\"gameName\":\"Dragon Flight\",\"packageName\":\"com.example.dragon\","
				+ "\"desc\":\"Fly a dragon, free!\",\"iconLink\":\"" + server.url() + "icon.png\","
				+ "\"marketLink\":\"market://details?id=com.example.dragon\",\"isNeedNoti\":true}]}");
		// RpcClient.serverUrl checks this property on every call before it falls back to
		// rpc.properties, so every RPC from here on goes to the local server.
		System.setProperty(RpcClient.SERVER_SETTING, server.url());
		// The device's clock reads noon: push ads are shown from 8 to 22 o'clock only.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Example: a UTC hour of 15 gives 12 - 15 = -3, formatted as "GMT-03:00", and a UTC hour
		// of 0 gives "GMT+12:00". Every offset from -11 to +12 is a valid zone, and the minutes
		// are unchanged, so the local hour is always 12.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This is recorded before any step writes, so the cleanup at the end removes /sdcard only
		// if this session created it.
		boolean sdcardExisted = new File("/sdcard").exists();

		step("The game starts");
		// setup() takes the activity through create, start and resume. So onCreate's SDK setup,
		// onStart's tracking and onResume's offer-wall polling all run here.
		ActivityController<UnityAndroidActivity> game = Robolectric.buildActivity(UnityAndroidActivity.class).setup();
		UnityAndroidActivity activity = game.get();
		settle();

		step("The game's scripts set up tracking and ads");
		activity.trackInit("YOUR_FLURRY_API_KEY");
		activity.initInmobi("YOUR_INMOBI_APP_ID");
		activity.initAdmob("YOUR_ADMOB_ID");
		activity.showAdmob();
		activity.showChartBoost();
		activity.showApplovin();
		// The int 3 is widened to the float parameter of getSuccessMesage before it is formatted.
		activity.toast(activity.getSuccessMesage(3));
		// trackInit, initInmobi and initAdmob go through runOnUiThread, and the show calls post to
		// the activity's handler. This idle runs them so that the toast read next is the latest
		// one.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Android " + SystemInfo.osVersion() + ", com.example.dragon installed: "
				+ SystemInfo.isInstalled("market://details?id=com.example.dragon"));

		step("The player clicks a featured game");
		NetUtils.submitClickFeature("com.example.dragon");
		settle();

		step("The player buys 100 gold in the Amazon build");
		PayItem gold = new PayItem();
		gold.pid = "gold.100";
		gold.count = 100;
		gold.price = 0.99f;
		// pay only posts MSG_PAY. The handler then saves the item and starts the purchase when the
		// looper is next run.
		activity.pay(gold);
		settle();
		// getLastPayItem returns an empty PayItem once the pay item is confirmed, so this line
		// prints the stored pid only while it is unconfirmed.
		System.out.println("Unpaid item for Unity: '" + DataCache.getLastPayItem().pid + "'");

		step("The player completes a SponsorPay offer worth 50 coins and comes back");
		SponsorPayPublisher.creditCoins(50);
		// The pause and resume run onResume again, which polls the offer walls, so the credited
		// coins are collected.
		game.pause().resume();
		settle();
		// takeVirtualCash returns the stored total and resets it to 0, so a second read would
		// print 0.
		System.out.println("Coins handed to Unity: " + DataCache.takeVirtualCash());

		step("The player opts in to push ads and unlocks the phone");
		PushAdUtil.setUserEnableResult(true);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		// The intent comes from the next service start that the application's shadow recorded
		// after the unlock broadcast, and the service is created and started with it.
		PushAdService push = Robolectric.buildService(PushAdService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1).get();
		// The loop waits for the service to stop itself and has no time limit, so it waits as long
		// as the service's work takes.
		while (!shadowOf(push).isStoppedBySelf()) {
			Thread.sleep(10);
		}
		for (Notification ad : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			System.out.println("Notification: " + ad.tickerText);
		}

		step("The game ends");
		game.pause().stop().destroy();

		step("The MM build starts and the player orders one item");
		Robolectric.buildActivity(MMBillingUnityActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		MMBilling.order("30000000000001", 6, 60);
		shadowOf(Looper.getMainLooper()).idle();
		// This reads the mmbillingunity package's own DataCache, which is a different class from
		// the unityandroid DataCache used above.
		System.out.println("MM item for Unity: '" + com.solbelor.mmbillingunity.DataCache.getLastPayItem().payCode + "'");

		// PushAdUtil keeps its files under /sdcard: what this session wrote there goes.
		for (String written : new String[] { PushAdUtil.FILE_ROOT, PushAdUtil.FILE_TIME, "/sdcard/.gameAd/pushAd",
				"/sdcard/.gameAd" }) {
			// File.delete does nothing to a directory that is not empty, so entries are listed
			// before the directories that hold them, deepest first.
			new File(written).delete();
		}
		if (!sdcardExisted) {
			new File("/sdcard").delete();
		}
		server.stop();
	}
}
