/*
 * Tests the reports NetUtils sends to the ads server. The first start sends submitInstall and
 * clears the first-run flag, and later starts send submitActiveUser. A failed install report keeps
 * the flag set, so the next start sends it again. Clicks carry a type number, and icons are cached
 * on external storage after the first download.
 */
package com.solbelor.unityandroid.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solbelor.GameTest;
import com.solbelor.util.BuildUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class NetUtilsTest extends GameTest {
	@Test
	public void firstStartReportsTheInstallAndLaterStartsTheActiveUser() throws Exception {
		launch();
		await(() -> reported("submitInstall"));
		// The flag is cleared asynchronously after the install report, so the test waits before
		// launching again.
		await(() -> !DefaultPreferenceUtil.getBoolean(app, NetUtils.BANNER_AD_FIRST_RUN, true));
		launch();
		await(() -> reported("submitActiveUser"));
	}

	@Test
	public void aFailedInstallReportIsSentAgainAtTheNextStartAndNoActivityReportsNothing() throws Exception {
		// Uncaught exceptions from background threads are collected instead of ending the run.
		// None are expected.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		// Called with no current activity. It must neither send anything nor crash.
		NetUtils.SubmitGameStart();
		server.stop();
		launch();
		// Gives the failing background report time to finish before the flag is checked.
		Thread.sleep(500);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals(0, crashes.size());
		assertTrue(DefaultPreferenceUtil.getBoolean(app, NetUtils.BANNER_AD_FIRST_RUN, true));
		// A new server, with RpcClient pointed at it. The next launch sends the install report
		// again.
		startServer();
		launch();
		await(() -> reported("submitInstall"));
	}

	@Test
	public void clicksAreReportedWithTheirTypeExceptInPaidModeOrWithNoActivity() throws Exception {
		// Sent before launch, with no activity, so it must not be reported.
		NetUtils.submitClickFeature("no.activity");
		launch();
		// paidMode is private and has no setter, so it is switched through reflection for this one
		// click.
		ReflectionHelpers.setStaticField(BuildUtil.class, "paidMode", true);
		NetUtils.submitClickBanner("paid.mode");
		ReflectionHelpers.setStaticField(BuildUtil.class, "paidMode", false);
		NetUtils.submitClickFeature("feature");
		NetUtils.submitClickBanner("banner");
		NetUtils.submitClickMore("more");
		await(() -> reports("submitClick") == 3);
		// Feature, banner and more clicks carry types 0, 1 and 2.
		for (String type : new String[] { "feature\",\"type\":0", "banner\",\"type\":1", "more\",\"type\":2" }) {
			assertTrue(server.reports().stream().anyMatch(r -> r.contains(type)));
		}
	}

	@Test
	public void anIconIsDownloadedOnceThenServedFromTheDiskCache() {
		String url = server.url() + "icon.png";
		assertNotNull(NetUtils.getIcon(url));
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), ".gameAd/icon/icon.png").exists());
		assertNotNull(NetUtils.getIcon(url));
		// Two getIcon calls but one GET, because the second call is served from the disk cache.
		assertEquals(1, reports("GET icon.png"));
		// An empty URL and a missing file both give null.
		assertNull(NetUtils.getIcon(""));
		assertNull(NetUtils.getIcon(server.url() + "missing.png"));
	}
}
