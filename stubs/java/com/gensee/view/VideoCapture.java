/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * The local camera capture: opens the camera that the VideoParam names through android.hardware.Camera
 * and switches between the first two; the view's surface hooks start, restart and stop its preview at
 * the video size. No frame is captured or sent. The other settings are kept.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.VideoParam;

import java.io.IOException;

public class VideoCapture {

	/** The view that gives the capture its preview surface. */
	public interface OnCaptureCallBack {

		boolean isHolderCreated();

		SurfaceTexture getSurfaceTexTure();

		boolean onSetPreviewHolder(Camera camera) throws IOException;
	}

	private OnCaptureCallBack captureCallBack;
	private ILocalVideoView.OnCameraPermissionListener permissionListener;
	private ILocalVideoView.OnCameraInfoListener infoListener;
	private Object previewSource;
	private Camera camera;
	private int cameraIndex;
	private IVideoCoreInterface videoCore;
	private int orientation;
	private boolean hardEncode;
	private int width;
	private int height;
	private boolean mPreviewRunning;

	/** Camera2 is not used. */
	public static boolean isUseCamera2() {
		return false;
	}

	public Camera getCamera() {
		return camera;
	}

	public void setOnCaptureCallBack(OnCaptureCallBack callBack) {
		captureCallBack = callBack;
	}

	public void setOnCameraPermissionListener(ILocalVideoView.OnCameraPermissionListener listener) {
		permissionListener = listener;
	}

	public void setOnCameraInfoListener(ILocalVideoView.OnCameraInfoListener listener) {
		infoListener = listener;
	}

	public void open(Object previewSource, IVideoCoreInterface videoCore) {
		this.previewSource = previewSource;
		this.videoCore = videoCore;
		if (camera == null && previewSource instanceof VideoParam) {
			cameraIndex = ((VideoParam) previewSource).cameraIndex;
			camera = Camera.open(cameraIndex);
		}
	}

	public boolean close() {
		previewSource = null;
		if (camera != null) {
			camera.release();
			camera = null;
		}
		return true;
	}

	public boolean isCameraSwitchEnable() {
		return Camera.getNumberOfCameras() > 1;
	}

	/** Closes the open camera and opens the other of the first two. */
	public void doCameraSwitch() {
		if (camera != null && isCameraSwitchEnable()) {
			camera.release();
			cameraIndex = 1 - cameraIndex;
			camera = Camera.open(cameraIndex);
		}
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setHardEncode(boolean isHardEncode) {
		hardEncode = isHardEncode;
	}

	public void setVideoSize(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void switchFlashOnOrOff(boolean isON) {
	}

	public boolean isSupportFlashOnOrOff() {
		return false;
	}

	public void focusOnTouch(double px, double py, int previewWidth, int previewHeight, int imgWidth, int imgHeight) {
	}

	public boolean isSupportFocusAuto() {
		return false;
	}

	/** Works out the frame rotation; with no frames there is none to set. */
	private void caculateRotate() {
	}

	/** Ends an open (the view calls it by reflection): the preview starts once the view has a surface. */
	private void cameraOpen() {
		startPreview();
	}

	/** The view's surface is created (reached by reflection): the open camera's preview starts on it. */
	private void surfaceAvailable() {
		startPreview();
	}

	/** The view's surface changed (reached by reflection): the preview starts again at the video size set now. */
	private void rePreView() {
		if (camera != null) {
			camera.stopPreview();
			mPreviewRunning = false;
			startPreview();
		}
	}

	/** The view's surface is destroyed (reached by reflection): the camera is given back. */
	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		mPreviewRunning = false;
	}

	/** Starts the preview at the video size on the view's surface, when both a camera and a surface are there. */
	private void startPreview() {
		try {
			if (camera != null && captureCallBack != null && captureCallBack.onSetPreviewHolder(camera)) {
				if (width > 0 && height > 0) {
					Camera.Parameters parameters = camera.getParameters();
					parameters.setPreviewSize(width, height);
					camera.setParameters(parameters);
				}
				camera.startPreview();
				mPreviewRunning = true;
			}
		} catch (IOException e) {
			mPreviewRunning = false;
		}
	}
}
