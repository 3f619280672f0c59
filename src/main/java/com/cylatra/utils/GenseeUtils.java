/*
 * Stateless static helpers: version lookup for this package, the current year, a network check
 * with an optional toast, hiding the soft keyboard and cleaning nick names. isNetEnableTips builds
 * on isNetEnable, so the two always agree on what counts as online.
 */
package com.cylatra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netmeetingsdk.R;

import java.util.Calendar;

public class GenseeUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package manager cannot find this package, callers get an empty name or a
			// code of 0 rather than an exception.
			e.printStackTrace();
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static boolean isNetEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network counts as offline, as does a network that exists
		// but is still connecting.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Same as isNetEnable, and shows the "no network" tip when there is none.
	 */
	public static boolean isNetEnableTips(Context context) {
		boolean enable = isNetEnable(context);
		if (!enable) {
			ToastUtils.showCommonToast(context.getString(R.string.login_no_net_tips));
		}
		return enable;
	}

	public static void hideSoftInputmethod(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view, the decor view supplies the window token, so the keyboard can
		// still be hidden for this window.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Nick name for a chat title: never null, and without the angle brackets that would break
	 * the HTML the private-chat title is built from.
	 */
	public static String filterNickName(String name) {
		if (name == null) {
			return "";
		}
		return name.replace("<", "").replace(">", "");
	}
}
