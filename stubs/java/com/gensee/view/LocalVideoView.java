/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A local camera preview view; the same as GSLocalVideoView.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.view.beauty.GSLocalVideoView;

public class LocalVideoView extends GSLocalVideoView {

	public LocalVideoView(Context context) {
		super(context);
	}

	public LocalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
