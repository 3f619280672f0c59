/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A surface for a remote video stream. Rendering is not rebuilt: the view keeps the last frame given.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GSVideoView extends SurfaceView {

	private byte[] frame;
	private int frameWidth;
	private int frameHeight;

	public GSVideoView(Context context) {
		super(context);
	}

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onReceiveFrame(byte[] data, int width, int height) {
		frame = data;
		frameWidth = width;
		frameHeight = height;
	}

	/** Back to the empty default picture. */
	public void renderDefault() {
		frame = null;
		frameWidth = 0;
		frameHeight = 0;
	}
}
