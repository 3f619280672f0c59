package com.cylatra.utils;

public class DateUtil {

	/**
	 * True when the text is one or more digits, e.g. the port part of a URL.
	 */
	public static boolean isNum(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
