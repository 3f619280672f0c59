/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Pointer annotation: the library hands over the drawables it wants; annotations are not drawn here.
 */
package com.gensee.pdu;

import android.graphics.drawable.BitmapDrawable;

public class AnnoPointerEx {

	public static void setPointerCircleDrawable(BitmapDrawable drawable) {
	}

	public static void setPointerCrossDrawable(BitmapDrawable drawable) {
	}
}
