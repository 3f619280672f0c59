/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Free-pen annotation: the library hands over the drawable it wants; annotations are not drawn here.
 */
package com.gensee.pdu;

import android.graphics.drawable.BitmapDrawable;

public class AnnoFreepenEx {

	public static void setFreepenExDrawable(BitmapDrawable drawable) {
	}
}
