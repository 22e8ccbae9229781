/*
 * Tests the push-ad service end to end. A user-present broadcast starts PushAdService, which reads
 * the banners from the test AdsServer. It then shows a notification built from the notification
 * layout, saves the banner to a file and schedules an alarm, and a click on the notification opens
 * a store link. Each test runs with the local clock moved to noon and external storage mounted.
 * Afterwards the .gameAd folder on the fake SD card is removed, together with the card's folder if
 * the test created it.
 */
package com.solbelor.bannerad.pushAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.solbelor.GameTest;
import com.solbelor.rpc.RpcClient;
import com.solbelor.unityandroid.R;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

public class PushAdTest extends GameTest {
	/**
	 * Three parents up from PushAdUtil.FILE_ROOT, taken as the root of the external storage.
	 */
	private static final File SDCARD = new File(PushAdUtil.FILE_ROOT).getParentFile().getParentFile().getParentFile();
	/**
	 * Checked as each test instance is built, before any test writes there. Cleanup then deletes
	 * the folder only if this test created it.
	 */
	private final boolean sdcardExisted = SDCARD.exists();
	/**
	 * Restored in cleanup, because the setup below replaces the JVM-wide default zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private NotificationManager notifications;

	/** The service shows ads from 8 to 22 o'clock only: the test runs at noon, local time. */
	@Before
	public void atNoonWithTheUserOptedIn() {
		// Worked example: if the UTC hour is 9, the zone becomes "GMT+03:00" and local time is 12.
		// If it is 20, the offset is -8 and the zone becomes "GMT-08:00". %+03d always prints a
		// sign and pads to two digits.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Opts the user in to push ads, which every test here needs.
		PushAdUtil.setUserEnableResult(app, true);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void cleanUpTheSdcard() {
		TimeZone.setDefault(zone);
		delete(new File(SDCARD, ".gameAd"));
		if (!sdcardExisted) {
			SDCARD.delete();
		}
	}

	/**
	 * Works depth first, because File.delete fails on a folder that still has entries. listFiles
	 * returns null for a plain file or a missing path, and that ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/**
	 * Clears what an earlier run left behind, namely the file at PushAdUtil.FILE_TIME and all
	 * notifications. The returned list then holds only this run's notifications.
	 */
	private List<Notification> pushOnce() throws InterruptedException {
		new File(PushAdUtil.FILE_TIME).delete();
		notifications.cancelAll();
		push(Robolectric.buildService(PushAdService.class));
		return shadowOf(notifications).getAllNotifications();
	}

	/** Starts the service as Android does, and waits until it has stopped itself. */
	private static void push(ServiceController<PushAdService> controller) throws InterruptedException {
		// startCommand with flags 0 and start id 1, as Android would pass them for a first start.
		PushAdService service = controller.create().startCommand(0, 1).get();
		// The service calls stopSelf when its work ends, so its stopped state marks completion.
		await(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void userPresentPushesTheBannersAdAndItsClickOpensTheStore() throws Exception {
		// The receiver for this broadcast must start the service. The started intent is checked
		// and then used to build the service.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(PushAdUtil.INTENT_ACTION_PUSH_SERVICE, start.getAction());
		push(Robolectric.buildService(PushAdService.class, start));

		Notification ad = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(R.layout.notification, ad.contentView.getLayoutId());
		View view = ad.contentView.apply(app, null);
		assertEquals("Dragon", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("Fly!", ((TextView) view.findViewById(R.id.notification_desc)).getText().toString());
		assertNotNull(((ImageView) view.findViewById(R.id.notification_icon)).getDrawable());
		// The banner that was shown is read back from the file the service saved.
		assertEquals("Dragon", PushAdUtil.getBannnerFromFile().banner.gameName);
		// An alarm was scheduled for a later push.
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

		ad.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The default build type is Amazon, so the click opens Amazon's store page for the package
		// taken from the links.
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + GAME,
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void theAdsServerIsAskedOffTheMainThread() throws Exception {
		// Bound to loopback with a backlog of 1. It accepts connections but never answers.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty(RpcClient.SERVER_SETTING, "http://localhost:" + silent.getLocalPort() + "/");
		// A server that never answers: closed after 5 s in case the start blocks on it.
		new Thread(() -> {
			try {
				Thread.sleep(5000);
				silent.close();
			} catch (Exception e) {
			}
		}).start();
		// startCommand returns while the request is still pending, which shows that the request is
		// not made on the main thread.
		PushAdService service = Robolectric.buildService(PushAdService.class).create().startCommand(0, 1).get();
		assertFalse(shadowOf(service).isStoppedBySelf());
		// Closing the socket makes the pending request fail, so the service can finish and stop
		// itself.
		silent.close();
		await(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void noPushForAnAppearOnceAdShownBeforeOrAnInstalledGame() throws Exception {
		// An appear-once banner is pushed on the first run and not on the second.
		server.setBanners(banners(true, true));
		assertEquals(1, pushOnce().size());
		assertEquals(0, pushOnce().size());

		server.setBanners(banners(true, false));
		// With the advertised game installed, no notification is pushed.
		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		shadowOf(app.getPackageManager()).installPackage(game);
		assertEquals(0, pushOnce().size());
	}

	@Test
	public void theSavedAdIsPushedAgainWhenTheServerHasNone() throws Exception {
		assertEquals(1, pushOnce().size());
		// "{}" holds no adbanners list, so the banner saved by the first run is pushed again.
		server.setBanners("{}");
		assertEquals(1, pushOnce().size());
	}

	@Test
	public void otherBuildsOpenTheMarketLinkThenTheHttpLink() {
		nonAmazonBuild();
		// The click carries the market link and the http link, which is the order in which the
		// receiver tries them.
		Intent click = new Intent(PushAdClickReceiver.ACTION_NOTIFICATION_CLICK)
				.putExtra(PushAdClickReceiver.DATA_KEY, app.getPackageName())
				.putExtra(PushAdClickReceiver.DATA_MARKETlINK, "market://details?id=" + GAME)
				.putExtra(PushAdClickReceiver.DATA_HTTPLINK, "http://play.example/details?id=" + GAME);
		app.sendBroadcast(click);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=" + GAME, shadowOf(app).getNextStartedActivity().getDataString());

		// From here on, startActivity fails for any intent that no activity resolves. The market
		// intent then fails, and the receiver must fall back to the http link, which resolves to
		// the browser added below.
		shadowOf(app).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.example/details?id=" + GAME)), browser);
		app.sendBroadcast(click);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://play.example/details?id=" + GAME, shadowOf(app).getNextStartedActivity().getDataString());
	}
}
