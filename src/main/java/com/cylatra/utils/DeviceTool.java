package com.cylatra.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceTool {

	/**
	 * Formats a time in milliseconds with the given pattern, e.g. "yyyyMMddHHmmss".
	 */
	public static String getDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}
}
