/* Stand-in for Youmi's points account: the player's unspent points, 0 at first. */
package net.youmi.android.appoffers;

import android.content.Context;

public class YoumiPointsManager {
	private static int points;

	public static int queryPoints(Context context) {
		return points;
	}

	public static boolean spendPoints(Context context, int amount) {
		if (amount > points) {
			return false;
		}
		points -= amount;
		return true;
	}

	/** A test's own call, or the example's: the player completed an offer worth these points. */
	public static void creditPoints(int amount) {
		points += amount;
	}
}
