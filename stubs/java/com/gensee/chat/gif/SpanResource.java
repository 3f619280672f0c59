/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Chat text to display text. Emoticon images are not rebuilt, so the text stays as it is.
 */
package com.gensee.chat.gif;

import android.content.Context;

public class SpanResource {

	public static CharSequence convetToSpan(String text, Context context) {
		return text;
	}
}
