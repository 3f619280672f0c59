/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * The local camera preview view, with a beauty-filter switch. It hands everything to its
 * VideoCapture, which opens no device; the surface type and beauty switch are kept.
 */
package com.gensee.view.beauty;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.VideoParam;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.VideoCapture;

public class GSLocalVideoView extends SurfaceView {

	private VideoCapture capture;
	private int viewType;
	private boolean beauty;

	public GSLocalVideoView(Context context) {
		super(context);
		init();
	}

	public GSLocalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** Sets up the capture; run again after the surface type changes. */
	private void init() {
		if (capture == null) {
			capture = new VideoCapture();
		}
	}

	public void setGSLocalVideoViewType(int type) {
		viewType = type;
	}

	public void switchBeauty(boolean on) {
		beauty = on;
	}

	public void open(VideoParam param, IVideoCoreInterface videoCore) {
		capture.open(param, videoCore);
	}

	public boolean close() {
		return capture.close();
	}

	public Camera getCamera() {
		return capture.getCamera();
	}

	public boolean isCameraSwitchEnable() {
		return capture.isCameraSwitchEnable();
	}

	public void doCameraSwitch() {
		capture.doCameraSwitch();
	}

	public int getOrientation() {
		return capture.getOrientation();
	}

	public void setOrientation(int orientation) {
		capture.setOrientation(orientation);
	}

	public void setOnCameraPermissionListener(ILocalVideoView.OnCameraPermissionListener listener) {
		capture.setOnCameraPermissionListener(listener);
	}

	public void setOnCameraInfoListener(ILocalVideoView.OnCameraInfoListener listener) {
		capture.setOnCameraInfoListener(listener);
	}
}
