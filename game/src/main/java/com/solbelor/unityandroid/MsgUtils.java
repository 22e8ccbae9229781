package com.solbelor.unityandroid;

import com.unity3d.player.UnityPlayer;

public class MsgUtils {
	/** Sends msg to the game's message receiver, as PaymentReceiver does. */
	public static void SendMessage(String msg) {
		UnityPlayer.UnitySendMessage("AndroidMessageReceiver",
				"AndroidMsgReceiver", msg);
	}
}
