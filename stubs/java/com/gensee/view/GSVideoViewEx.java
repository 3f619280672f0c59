/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * The main remote video surface; the same as GSVideoView.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

public class GSVideoViewEx extends GSVideoView {

	public GSVideoViewEx(Context context) {
		super(context);
	}

	public GSVideoViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
