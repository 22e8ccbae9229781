/*
 * Base class for the game's Robolectric tests. Before each test it starts a local AdsServer and
 * points RpcClient at it through a system property. It also redirects System.out into a buffer
 * that stands for what Unity received, clears both current-activity fields and saves
 * BuildInfo.buildType. After each test it restores the console and the build type and stops the
 * server. Subclasses launch UnityAndroidActivity, pump the main looper with await, and check log
 * lines, Unity output and server reports through the helpers.
 */
package com.solbelor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adsserver.AdsServer;
import android.app.Application;
import android.os.Looper;
import com.solbelor.rpc.RpcClient;
import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.unityandroid.constant.BuildInfo;
import com.unity3d.player.UnityPlayer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The game's host for a test: Android (Robolectric), the ads server on loopback, and Unity's ear. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected static final String GAME = "com.example.dragon";
	protected Application app;
	protected AdsServer server;
	/**
	 * Collects everything printed to System.out during a test. unity() and unityMessages read from
	 * it.
	 */
	private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
	private PrintStream console;
	/**
	 * Saved in startHost so that stopHost can undo nonAmazonBuild or any other change a test
	 * makes.
	 */
	private Object buildType;

	@Before
	public void startHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		startServer();
		console = System.out;
		// Autoflush is on, so each println reaches the buffer at once.
		System.setOut(new PrintStream(unity, true));
		// Cleared so that an activity from an earlier test is not taken as the current one.
		UnityAndroidActivity.currentActivity = null;
		UnityPlayer.currentActivity = null;
		buildType = ReflectionHelpers.getStaticField(BuildInfo.class, "buildType");
	}

	@After
	public void stopHost() {
		System.setOut(console);
		// Tests that stop the server themselves and call startServer again leave this field on the
		// newer server, and that is the one stopped here.
		server.stop();
		ReflectionHelpers.setStaticField(BuildInfo.class, "buildType", buildType);
	}

	/** Makes this a build for other stores than Amazon's, until the test ends. */
	protected static void nonAmazonBuild() {
		ReflectionHelpers.setStaticField(BuildInfo.class, "buildType", "google");
	}

	protected void startServer() throws Exception {
		server = new AdsServer(new File("src/main/res/drawable"), 0);
		server.setBanners(banners(true, false));
		// Set after the server exists, because its URL is only known then. Calling startServer
		// again repoints RpcClient at the new server.
		System.setProperty(RpcClient.SERVER_SETTING, server.url());
	}

	protected String banners(boolean isNeedNoti, boolean isAppearOnce) {
		// isNeedNoti and isAppearOnce go in as raw JSON booleans. Both links carry id=GAME, so
		// BuildUtil.extractPackageName gets GAME from either one.
		return "{\"adbanners\":[{\"gameName\":\"Dragon\",\"packageName\":\"" + GAME + "\",\"desc\":\"Fly!\","
				+ "\"iconLink\":\"" + server.url() + "icon.png\",\"marketLink\":\"market://details?id=" + GAME
				+ "\",\"httpLink\":\"http://play.example/details?id=" + GAME + "\",\"isNeedNoti\":" + isNeedNoti
				+ ",\"isAppearOnce\":" + isAppearOnce + ",\"isCleanAble\":true}]}";
	}

	/** What Unity has received so far. */
	protected String unity() {
		return unity.toString();
	}

	/** How often Unity has received message. */
	protected int unityMessages(String message) {
		// split with limit -1 keeps trailing empty pieces, so n matches always give n + 1 pieces.
		// For example, "aXbX" split on "X" gives ["a", "b", ""], so the count is 2. message is
		// read as a regex.
		return unity().split(message, -1).length - 1;
	}

	protected ActivityController<UnityAndroidActivity> launch() {
		// setup drives the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(UnityAndroidActivity.class).setup();
	}

	/** Runs the main looper, and waits for other threads, until done holds. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// 500 rounds of at least 10 ms each allow about 5 s before the test fails.
			if (i == 500) {
				fail("timed out");
			}
			// idle runs the tasks queued on the main looper, and the sleep gives background
			// threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	protected static boolean logged(String tag, String message) {
		// Matches the whole message exactly.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
	}

	/** How many reports the ads server has received that start with report. */
	protected long reports(String report) {
		// This is a prefix match, so "submit" also counts submitInstall, submitClick and any other
		// report starting with it.
		return server.reports().stream().filter(r -> r.startsWith(report)).count();
	}

	protected boolean reported(String report) {
		return reports(report) > 0;
	}
}
