/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Log lines, written to the Android log.
 */
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {

	private static final String TAG = "RtSdk";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
