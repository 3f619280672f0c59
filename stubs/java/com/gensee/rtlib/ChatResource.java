/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Chat emoticon resources. They are not rebuilt, so there is nothing to load.
 */
package com.gensee.rtlib;

import android.content.Context;

public class ChatResource {

	public static void initChatResource(Context context) {
	}
}
