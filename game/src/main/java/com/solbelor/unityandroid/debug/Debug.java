/*
 * Writes debug and error messages to Android's log under the UnityAndroid tag.
 */
package com.solbelor.unityandroid.debug;

import android.util.Log;

public class Debug
{
	private static final String TAG = "UnityAndroid";

	public static void print(String msg)
	{
		Log.d(TAG, msg);
	}

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}
}
