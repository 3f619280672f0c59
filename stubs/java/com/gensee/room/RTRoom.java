/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Room-wide settings, answered from RTSharedPref. No video is sent from here, so there is no
 * video sender: getVideoEvent gives null.
 */
package com.gensee.room;

import com.gensee.common.RTSharedPref;

public class RTRoom {

	private static final RTRoom ins = new RTRoom();

	public static RTRoom getIns() {
		return ins;
	}

	public int OnSettingQuery(String key, int defaultValue) {
		return RTSharedPref.getIns().getInt(key, defaultValue);
	}

	public Object getVideoEvent() {
		return null;
	}
}
