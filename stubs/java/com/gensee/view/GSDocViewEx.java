/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A surface that shows a document page. Document rendering is not rebuilt, so no page is drawn.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class GSDocViewEx extends SurfaceView {

	public GSDocViewEx(Context context) {
		super(context);
	}

	public GSDocViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Ends a zoom gesture; with no page drawn there is nothing to zoom. */
	private void scale(MotionEvent ev) {
	}
}
