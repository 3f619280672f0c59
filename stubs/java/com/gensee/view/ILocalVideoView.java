/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A view that shows the local camera preview.
 */
package com.gensee.view;

import android.content.Context;
import android.hardware.Camera;

import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.OnVideoHardEncodeDataCallback;

public interface ILocalVideoView {

	interface OnCameraPermissionListener {

		void onCameraPermission();

		int onCameraPermissionCheck(Context context, String permission);
	}

	interface OnCameraInfoListener {

		void onCameraInfo(Camera camera, Camera.CameraInfo cameraInfo, int cameraIndex);

		void onPreviewSize(int width, int height);

		void onCameraOpen(boolean isOpen);

		void onManualFocus(boolean isFocus);
	}

	boolean open(Object previewSource);

	boolean open(Object previewSource, IVideoCoreInterface videoCore);

	boolean close();

	void release();

	Camera getCamera();

	boolean isCameraSwitchEnable();

	void doCameraSwitch();

	int getOrientation();

	void setOrientation(int orientation);

	void setHardEncode(boolean isHardEncode);

	boolean isVideoHardEncode();

	void setOnCameraPermissionListener(OnCameraPermissionListener listener);

	void setOnCameraInfoListener(OnCameraInfoListener listener);

	void setVideoCore(IVideoCoreInterface videoCore);

	void setHardEncodeDataCallback(OnVideoHardEncodeDataCallback callback);

	void setFps(int fps);

	void setBitRate(int bitRate);

	void switchFlashOnOrOff(boolean isON);

	boolean isSupportFlashOnOrOff();

	void focusOnTouch(double px, double py, int previewWidth, int previewHeight, int imgWidth, int imgHeight);

	boolean isSupportFocusAuto();

	void setVideoSize(int width, int height);

	void forceKeyFrame();
}
