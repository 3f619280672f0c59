package com.cylatra.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.gensee.routine.UserInfo;

import java.security.MessageDigest;
import java.util.Locale;

public class StringUtil {

	public static boolean isChineseLanguage() {
		return "zh".equals(Locale.getDefault().getLanguage());
	}

	/**
	 * Parses a decimal number; 0 when the text is null or not a number.
	 */
	public static long parseLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The user data of a room user: the id (phone number) of the phone attendee linked to it, or
	 * "" when there is none.
	 */
	public static String getUserDataRefUserInfo(UserInfo info) {
		if (info == null || info.getStrUserData() == null) {
			return "";
		}
		return info.getStrUserData().trim();
	}

	/**
	 * True when the text holds digits only, dashes allowed between them, e.g. "010-12345678".
	 */
	public static boolean isAllPhoneNumber(String str) {
		return str != null && str.matches("[0-9]+(-[0-9]+)*");
	}

	public static void copyInfo(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("", text));
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of the text.
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
