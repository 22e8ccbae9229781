/*
 * Checks that SystemInfo.isInstalled asks the package manager about a bare package name, or about
 * the id= of a market or web link, and checks osVersion.
 */
package com.solbelor.unityandroid.systeminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import com.solbelor.GameTest;
import org.junit.Test;

public class SystemInfoTest extends GameTest {
	@Test
	public void answersFromAPackageNameOrAMarketLink() {
		launch();
		// Gives false until the shadow package manager has the package installed.
		assertFalse(SystemInfo.isInstalled(GAME));
		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		shadowOf(app.getPackageManager()).installPackage(game);
		assertTrue(SystemInfo.isInstalled(GAME));
		assertTrue(SystemInfo.isInstalled("market://details?id=" + GAME));
		// The id still matches with a further parameter after it.
		assertTrue(SystemInfo.isInstalled("http://play.example/details?id=" + GAME + "&hl=en"));
		assertFalse(SystemInfo.isInstalled("market://details?id=com.example.other"));
		assertEquals(35, SystemInfo.osVersion());
	}
}
