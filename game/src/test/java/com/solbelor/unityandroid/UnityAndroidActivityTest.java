/*
 * Checks that launching sets the static current activity and the running flag, that destroying
 * clears the current activity, and that a report starting with "submit" reaches the ads server.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solbelor.GameTest;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class UnityAndroidActivityTest extends GameTest {
	@Test
	public void runsThroughItsLifecycle() throws Exception {
		ActivityController<UnityAndroidActivity> game = launch();
		assertSame(game.get(), UnityAndroidActivity.currentActivity);
		assertTrue(UnityAndroidActivity.isRunning);
		game.pause().stop().destroy();
		assertNull(UnityAndroidActivity.currentActivity);
		await(() -> reported("submit"));
	}
}
