package com.cylatra.utils.upload;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class WindowManagerUtils {

	/**
	 * Whether the app may draw over other apps (always so below API 23, where the manifest
	 * permission is granted at install).
	 */
	public static boolean canDrawOverlays(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}
}
