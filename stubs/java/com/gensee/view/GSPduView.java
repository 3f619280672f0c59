/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * The document page surface that GSDocViewGx holds.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

public class GSPduView extends GSDocViewEx {

	public GSPduView(Context context) {
		super(context);
	}

	public GSPduView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
