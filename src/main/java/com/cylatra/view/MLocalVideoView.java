/*
 * Shows the local camera preview on a SurfaceView and forwards most ILocalVideoView calls to a
 * private VideoCapture subclass whose flash and focus overrides do nothing and report no support.
 * The surface lifecycle drives the capture. surfaceCreated stores the holder and reflectively
 * starts the capture's surface handling, surfaceChanged restarts the preview once a camera exists,
 * and surfaceDestroyed releases the camera and clears the holder. The stored holder is the state
 * shared by these callbacks, isHolderCreated and onSetPreviewHolder, which attaches a camera
 * preview only while that holder is set. open hands the source to the capture, then on the UI
 * thread makes the view visible and reflectively opens the camera.
 */
package com.cylatra.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.gensee.utils.GenseeLog;
import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.OnVideoHardEncodeDataCallback;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.VideoCapture;
import com.cylatra.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MLocalVideoView extends SurfaceView implements SurfaceHolder.Callback ,ILocalVideoView, VideoCapture.OnCaptureCallBack{
	private static final String TAG = "LocalVideoHolder";
	/**
	 * Set by surfaceCreated, and by surfaceChanged while no camera is open; cleared by
	 * surfaceDestroyed.
	 */
	private SurfaceHolder mHolder;
	
	/**
	 * Created once in the constructor and never replaced; this view is its capture callback only
	 * while the surface exists.
	 */
	private VideoCapture capture;
	
	public MLocalVideoView(Context context) {
		this(context, null);
	}
	public MLocalVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MLocalVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		SurfaceHolder surfaceHolder = getHolder();
		// Push buffers let the camera draw straight into the surface; newer Android versions
		// ignore this setting and pick the type themselves.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		capture = new VideoCapture() {
			@Override
			public void switchFlashOnOrOff(boolean isON) {
			}
			
			@Override
			public boolean isSupportFlashOnOrOff() {
				return false;
			}
			
			@Override
			public void focusOnTouch(double px, double py, int previewWidth,
					int previewHeight, int imgWidth, int imgHeight) {
			}
			
			@Override
			public boolean isSupportFocusAuto() {
				return false;
			}
		};
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// With a camera already open, a size or format change restarts its preview; before that,
		// only the holder is kept so onSetPreviewHolder can attach it later.
		Camera camera = capture.getCamera();
		if (camera != null){
			reflexRePreView(camera);
		}else{
			mHolder = holder;
		}
	}
	// VideoCapture keeps these members private, so they are reached by reflection
	private void reflexRePreView(Camera camera){
		LogUtils.i(TAG, "reflexRePreView...");
		Class<? extends VideoCapture> clazz= VideoCapture.class;
		try {
			Field declaredField = clazz.getDeclaredField("mPreviewRunning");
			declaredField.setAccessible(true);
			boolean previewRunning = declaredField.getBoolean(capture);
			// The preview callback is cleared only while a preview is running, so frame callbacks
			// stop before rePreView is invoked.
			if(previewRunning){
				camera.setPreviewCallback(null);
			}
			Method method = clazz.getDeclaredMethod("rePreView");
			method.setAccessible(true);
			method.invoke(capture);
		} catch (Exception e1) {
			LogUtils.i(TAG, "reflexRePreView Exception...");
			e1.printStackTrace();
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The callback and holder are set before surfaceAvailable is invoked, so any
		// onSetPreviewHolder call made from there finds mHolder non-null.
		capture.setOnCaptureCallBack(this);
		mHolder = holder;
		reFlexSurfaceAvailable();
		
		GenseeLog.d(TAG, "surfaceCreated ");
	}
	
	private void reFlexSurfaceAvailable(){
		Class<? extends VideoCapture> clazz= VideoCapture.class;
		try {
			Method method = clazz.getDeclaredMethod("surfaceAvailable");
			method.setAccessible(true);
			method.invoke(capture);
		} catch (Exception e1) {
			LogUtils.i(TAG, "reFlexSurfaceAvailable Exception...");
			e1.printStackTrace();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
			
		// The camera is released before the callback and holder are cleared, the reverse order of
		// surfaceCreated.
		reFlexReleaseCamera();
		capture.setOnCaptureCallBack(null);
		mHolder = null;

		GenseeLog.d(TAG, "surfaceDestroyed ");
	}
	private void reFlexReleaseCamera(){
		Class<? extends VideoCapture> clazz= VideoCapture.class;
		try {
			Method method = clazz.getDeclaredMethod("releaseCamera");
			method.setAccessible(true);
			method.invoke(capture);
		} catch (Exception e1) {
			LogUtils.i(TAG, "reFlexReleaseCamera Exception...");
			e1.printStackTrace();
		}
	}
	@Override
	public boolean isHolderCreated() {
		return mHolder != null;
	}

	@Override
	public SurfaceTexture getSurfaceTexTure() {
		return null;
	}

	@Override
	public boolean open(Object previewSource) {
		capture.open(previewSource, null);
		// The rest runs later on the UI thread, so this method returns before the view is shown or
		// the camera is opened.
		post(new Runnable() {
			
			@Override
			public void run() {
				// A SurfaceView gets its surface only while visible, and surfaceCreated needs that
				// surface to set mHolder.
				if (getVisibility() != View.VISIBLE) {
					setVisibility(View.VISIBLE);
				}
				
				reFlexCameraOpen();
			}
		});
		return false;
	}
	private void reFlexCameraOpen() {
		Class<? extends VideoCapture> clazz= VideoCapture.class;
		try {
			Method method = clazz.getDeclaredMethod("cameraOpen");
			method.setAccessible(true);
			method.invoke(capture);
		} catch (Exception e1) {
			LogUtils.i(TAG, "reFlexCameraOpen Exception...");
			e1.printStackTrace();
		}
	}
	@Override
	public boolean isCameraSwitchEnable() {
		return capture.isCameraSwitchEnable();
	}

	@Override
	public void doCameraSwitch() {
		capture.doCameraSwitch();
	}

	@Override
	public int getOrientation() {
		return capture.getOrientation();
	}

	@Override
	public void setOrientation(int orientation) {
		capture.setOrientation(orientation);
	}

	@Override
	public boolean close() {
		return capture.close();
	}

	@Override
	public boolean open(Object previewSource, IVideoCoreInterface videoCore) {
		return false;
	}

	@Override
	public Camera getCamera() {
		return capture.getCamera();
	}

	@Override
	public void release() {
		
	}

	@Override
	public void setHardEncode(boolean isHardEncode) {
		capture.setHardEncode(isHardEncode);
	}

	@Override
	public boolean isVideoHardEncode() {
		return false;
	}

	@Override
	public void setOnCameraPermissionListener(
			OnCameraPermissionListener onCameraPermissionListener) {
		capture.setOnCameraPermissionListener(onCameraPermissionListener);
	}

	@Override
	public void setOnCameraInfoListener(OnCameraInfoListener cameraInfoListener) {
		capture.setOnCameraInfoListener(cameraInfoListener);
	}

	@Override
	public void setVideoCore(IVideoCoreInterface videoCore) {
		
	}

	@Override
	public void setHardEncodeDataCallback(
			OnVideoHardEncodeDataCallback onVideoHardEncodeDataCallback) {
		
	}

	@Override
	public void setFps(int fps) {
		
	}

	@Override
	public void setBitRate(int bitRate) {
		
	}

	@Override
	public void switchFlashOnOrOff(boolean isON) {
	}

	@Override
	public boolean isSupportFlashOnOrOff() {
		return false;
	}

	@Override
	public void focusOnTouch(double px, double py, int previewWidth,
			int previewHeight, int imgWidth, int imgHeight) {
	}

	@Override
	public boolean isSupportFocusAuto() {
		return false;
	}

	@Override
	public boolean onSetPreviewHolder(Camera camera) throws IOException {
		// Returns false without touching the camera when either the camera is null or no surface
		// currently exists; an IOException from setPreviewDisplay propagates to the caller.
		if (null != camera && null != mHolder) {
			camera.setPreviewDisplay(mHolder);
			return true;
		}
		return false;
		
	}

	@Override
	public void setVideoSize(int width, int height) {
		capture.setVideoSize(getContext(),width,height);
	}

	@Override
	public void forceKeyFrame() {		
	}
	
	
}
