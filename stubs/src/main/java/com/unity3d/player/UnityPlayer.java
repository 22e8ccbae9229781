/* Stand-in for Unity's player: no engine runs; each message for the game's scripts is printed. */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("Unity <- " + gameObject + "." + method + "(\"" + message + "\")");
	}
}
