/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A small key/value store over SharedPreferences, set up once with initPref.
 */
package com.gensee.common;

import android.content.Context;
import android.content.SharedPreferences;

public class RTSharedPref {

	private static RTSharedPref ins;
	private final SharedPreferences prefs;

	private RTSharedPref(Context context) {
		prefs = context.getSharedPreferences("rt_shared_pref", Context.MODE_PRIVATE);
	}

	public static void initPref(Context context) {
		ins = new RTSharedPref(context.getApplicationContext());
	}

	public static RTSharedPref getIns() {
		return ins;
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}
}
