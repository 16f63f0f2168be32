/*
 * Reads and writes typed settings in the private SharedPreferences file "config". Every write
 * commits at once on the calling thread. A key must be read with the getter matching the type it
 * was written with, or SharedPreferences throws ClassCastException.
 */
package uk.prilavel.vibelock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class ConfigPrefs {
	private static final String PREFS_NAME = "config";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void addConfigInfo(Context context, String key, String value) {
		// commit() writes to disk before returning; its success result is ignored.
		getPrefs(context).edit().putString(key, value).commit();
	}

	/**
	 * Same as addConfigBooleanInfo; it lets callers pass a boolean through the addConfigInfo name.
	 */
	public static void addConfigInfo(Context context, String key, boolean value) {
		addConfigBooleanInfo(context, key, value);
	}

	public static void addConfigBooleanInfo(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static void addConfigLongInfo(Context context, String key, long value) {
		getPrefs(context).edit().putLong(key, value).commit();
	}

	public static void addConfigIntegerInfo(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static String getStringByKey(Context context, String key) {
		// A missing key gives null here, false from getBooleanByKey, and the caller's default from
		// the long and int getters.
		return getPrefs(context).getString(key, null);
	}

	public static boolean getBooleanByKey(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static long getLongValue(Context context, String key, long defValue) {
		return getPrefs(context).getLong(key, defValue);
	}

	public static int getIntegerValue(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}
}
