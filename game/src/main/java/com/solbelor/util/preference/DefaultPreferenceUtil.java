/*
 * Typed getters and setters over the default SharedPreferences. Each call fetches the preferences
 * for the given context. A getter returns defValue when the key is absent, and a setter writes one
 * key and commits it.
 */
package com.solbelor.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Values kept in the app's default SharedPreferences. */
public class DefaultPreferenceUtil {
	private static SharedPreferences prefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/**
	 * Reading a key that was stored with another type throws ClassCastException.
	 */
	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return prefs(ctx).getBoolean(key, defValue);
	}

	public static void setBoolean(Context ctx, String key, boolean value) {
		// commit writes synchronously, so the value is on disk when this returns. Its boolean
		// result goes unused, and the same holds for the other setters.
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context ctx, String key, String defValue) {
		return prefs(ctx).getString(key, defValue);
	}

	public static void setString(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return prefs(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static float getFloat(Context ctx, String key, float defValue) {
		return prefs(ctx).getFloat(key, defValue);
	}

	public static void setFloat(Context ctx, String key, float value) {
		prefs(ctx).edit().putFloat(key, value).commit();
	}
}
