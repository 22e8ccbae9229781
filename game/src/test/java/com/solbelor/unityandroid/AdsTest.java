/*
 * Tests the ad SDK calls that UnityAndroidActivity exposes. The AdMob banner is created and
 * positioned from a non-main thread, then hidden and shown. ChartBoost is set up from manifest
 * values, and ChartBoost and AppLovin interstitials are shown. A Flurry key makes the activity
 * start and end sessions, and InMobi receives its download goal. SDK effects are checked through
 * the log lines of the SDK test doubles.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.google.ads.AdView;
import com.solbelor.GameTest;
import com.solbelor.felad.FelAdManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends GameTest {
	@Test
	public void theBannerIsShownHiddenAndMoved() throws Exception {
		UnityAndroidActivity game = launch().get();
		// Called from another thread, as Unity would call them. join waits for both calls before
		// the checks.
		Thread unity = new Thread(() -> {
			game.initAdmob("admob-1");
			game.setAdmobPos(10, 20);
		});
		unity.start();
		unity.join();
		game.hideAdmob();
		// The view changes are posted to the main looper, so it is run before each visibility
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = game.findViewById(android.R.id.content);
		// The banner's wrapper is the last child added to the content view.
		ViewGroup wrapper = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.GONE, wrapper.getVisibility());
		game.showAdmob();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, wrapper.getVisibility());
		AdView banner = (AdView) wrapper.getChildAt(0);
		float density = game.getResources().getDisplayMetrics().density;
		// 320 by 50 dip, rounded as SuperUtil.dip2px does: at density 1.0 this gives 320 and 50
		// pixels.
		assertEquals((int) (320 * density + 0.5f), banner.getLayoutParams().width);
		assertEquals((int) (50 * density + 0.5f), banner.getLayoutParams().height);

		RelativeLayout.LayoutParams position = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// The position from setAdmobPos is used as raw margins, with no dip conversion.
		assertEquals(10, position.leftMargin);
		assertEquals(20, position.topMargin);
	}

	@Test
	public void chartBoostIsSetUpFromTheManifestAndFullScreenAdsAreShown() {
		ActivityController<UnityAndroidActivity> game = launch();
		assertTrue(logged("ChartBoost", "installed app YOUR_CB_APPID with signature YOUR_CB_SIGNATURE"));
		game.get().showChartBoost();
		game.get().showApplovin();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("ChartBoost", "interstitial shown for app YOUR_CB_APPID"));
		assertTrue(logged("AppLovin", "interstitial shown for app " + app.getPackageName()));
		// After the activity is destroyed, showChartBoost logs nothing, so only the setup line and
		// the one shown line remain.
		game.pause().stop().destroy();
		FelAdManager.showChartBoost();
		assertEquals(2, ShadowLog.getLogsForTag("ChartBoost").size());
	}

	@Test
	public void aFlurryKeyMakesStartAndStopASession() {
		// Only created, not started, so trackInit can run before the first onStart.
		ActivityController<UnityAndroidActivity> game = Robolectric.buildActivity(UnityAndroidActivity.class).create();
		game.get().trackInit("flurry-1");
		game.start().stop();
		assertTrue(logged("Flurry", "session started with key flurry-1"));
		assertTrue(logged("Flurry", "session ended"));
		// An empty key turns tracking off. The following restart and stop add no Flurry lines, and
		// the count stays at 2.
		game.get().trackInit("");
		game.restart().stop();
		assertEquals(2, ShadowLog.getLogsForTag("Flurry").size());
	}

	@Test
	public void inMobiGetsTheDownloadGoal() {
		launch().get().initInmobi("inmobi-1");
		assertTrue(logged("InMobi", "download goal reported for app inmobi-1"));
	}
}
