/*
 * Runs a camera preview as a system overlay window and opens, resizes, moves and closes it in
 * response to EventBus messages. onCreate measures the screen, builds window parameters, adds the
 * inflated preview view at 1×1 px and hands that view to the RT SDK. Events arrive in
 * onEventMainThread, which either acts at once or posts a flag to mHandler; most timed work
 * (delayed close, PC open/close, the 1→2 px resize, autofocus, the slide-out animation) runs in
 * handleMessage. The window size in mParams, the camera open flags and cameraIndex are shared by
 * all these paths, and close() is posted so it runs after the message in progress.
 */
package com.cylatra.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.gensee.common.RTSharedPref;
import com.gensee.media.MediaConfiger;
import com.gensee.room.RTRoom;
import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.VideoParam;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.VideoCapture;
import com.gensee.view.beauty.GSLocalVideoView;
import com.gensee.view.beauty.IGSLocalVideoViewType;
import com.cylatra.app.ConfigApp;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.CustomSensorEvent;
import com.cylatra.pojo.VideoResolution;
import com.cylatra.utils.DisplayMetricsUtil;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.ToastUtils;
import com.cylatra.utils.upload.WindowManagerUtils;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * mHandler is created with the no-argument Handler constructor while the service is being built,
 * so it uses the main thread's Looper and every posted step runs on the same thread as
 * onEventMainThread.
 */
@SuppressLint("HandlerLeak")
public class CameraWindowServices extends Service implements
		View.OnClickListener, View.OnTouchListener {

	private WindowManager wManager;
	private LayoutParams mParams;
	private GSLocalVideoView mLocalVideo;
	/**
	 * Guards addView in initView, so the view is added to the WindowManager at most once.
	 */
	private boolean isFirstAddView = true;
	private int mVideoWidht;
	private int mVideoHeight;
	private boolean isCurrentSecondPage;
	private boolean isPcCameraOpen;
	/**
	 * 0 means the PC has not opened the camera, 1 means pcOpenCamera has run and the broadcast
	 * toast is still due, and 2 means open(true) has shown it or skipped it; pcCloseCamera resets
	 * it to 0.
	 */
	private int mCameraOpenFlag = 0;
	/**
	 * Cleared by the permission callback; while false, open(true) keeps mCameraOpenFlag at 1 and
	 * shows no broadcast toast.
	 */
	private boolean isCameraPermission = true;
	private boolean isLocalCameraOpen;
	private RtSDKLive mRtSdkLive;
	private ViewGroup mView;
	private int mWindowWidth;
	private int mWindowHeight;
	private int mCurrentX = 0;
	/**
	 * Height of the full-size window, three quarters of the screen width (a 1080 px wide screen
	 * gives 810).
	 */
	private int mWidgetHeight;
	/**
	 * Top offset of the window: 62 dp plus half of mWidgetHeight.
	 */
	private int mTopPx;
	private int mRawX;
	private int newX;
	/**
	 * True while the window is shown at full size on the second page; it selects the branches in
	 * eventAppFont, eventAppBack and eventWindowMoving.
	 */
	private boolean isAllSecondWidget;
	/**
	 * Set synchronously by updateWindowParams, before the delayed resize runs, so eventAppFont
	 * compares against the latest requested width.
	 */
	private int mWindowCameraWidth;
	private CustomSensorEvent mSensorEvent;
	/**
	 * -1 means no camera has been chosen yet; open() then picks the front or back camera and
	 * onCameraInfo overwrites it with the index the view reports.
	 */
	private int cameraIndex = -1;
	private boolean isLandScape;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Registering first lets events reach onEventMainThread from creation on; onDestroy
		// unregisters before the view is removed.
		EventBus.getDefault().register(this);
		wManager = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		mRtSdkLive = RtSDKLive.getInstance();

		initData();
		initWindowParams();
		// The window starts at 1×1 px, so the preview exists without covering the screen until a
		// second-page event enlarges it.
		setWindowParams(MEASURE_TARGET_RECT_TEMP_PX, MEASURE_TARGET_RECT_TEMP_PX);
		initView();
		initCamera();

		// The sensor listener is only started and stopped by the PC open and close paths, and only
		// when ConfigApp.SENSOR_SETTING is on.
		mSensorEvent = new CustomSensorEvent(this, null);
		super.onCreate();
	}

	private int mBottomPx;

	/**
	 * 初始化悬浮窗参数
	 */
	private void initWindowParams() {
		mParams = new LayoutParams();

		// The result decides the window type only on pre-O devices; on O and later
		// TYPE_APPLICATION_OVERLAY is used either way.
		boolean judgeWindowManagerPermission = WindowManagerUtils
				.canDrawOverlays(this);
		LogUtils.i(TAG, "judgeWindowManagerPermission : "
				+ judgeWindowManagerPermission);
		if (judgeWindowManagerPermission) {
			mParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		} else {
			mParams.type = LayoutParams.TYPE_TOAST;
		}
		// 设置window type
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && judgeWindowManagerPermission) {
			mParams.type = LayoutParams.TYPE_PHONE;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && judgeWindowManagerPermission) {
			mParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		} else {
			mParams.type = LayoutParams.TYPE_TOAST;
		}
		// 设置图片格式，效果为背景透明
		mParams.format = PixelFormat.RGBA_8888;
		// 设置Window flag
		mParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCHABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;

	}

	/**
	 * 设置windown params
	 */
	private void setWindowParams(int w, int h) {
		mParams.width = w;
		mParams.height = h;
		mParams.x = 0;
		// Every resize also moves the window back to the left edge at mTopPx below the top.
		mParams.y = mTopPx;
		mParams.alpha = 1f; // 不透明
		mParams.gravity = Gravity.LEFT | Gravity.TOP;

	}

	/**
	 * 设置摄像头预览窗口
	 */
	private void setCameraPreviewParams(int w, int h) {

		// Fits the preview inside w×h keeping the aspect ratio of the video, whose width and
		// height are swapped in portrait. Example: 640×480 video, w=1080, h=810:
		// measureWidth=(810/640)*480=607, measureHeight=(1080/480)*640=1440; the height overflows,
		// so the view becomes 607×810 with topMargin 0 and, on a 1080 px screen, leftMargin
		// (1080-607)>>1=236. In landscape the params are set back unchanged.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLocalVideo.getLayoutParams();
		// 如果是垂直方向，则根据宽高检测方向是否正确
		if (mLocalVideo.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			int measureWidth = (int) ((h / (float) mVideoWidht) * mVideoHeight);
			int measureHeight = (int) ((w / (float) mVideoHeight) * mVideoWidht);

			if (measureWidth <= w) {
				if (measureHeight <= h) {
					params.width = measureWidth;
					params.height = measureHeight;
					params.leftMargin = (mWindowWidth - measureWidth) >> 1;
					params.topMargin = (mWidgetHeight - measureHeight) >> 1;
				} else if (measureHeight > h) {
					int fitWidth = (int) ((h / (float) mVideoWidht) * mVideoHeight);
					params.height = h;
					params.width = fitWidth;
					params.topMargin = 0;
					params.leftMargin = (mWindowWidth - fitWidth) >> 1;
				}

			} else if (measureWidth > w) {
				if (measureHeight <= h) {
					int fitHeight = (int) ((w / (float) mVideoHeight) * mVideoWidht);
					params.width = w;
					params.height = fitHeight;
					params.leftMargin = 0;
					params.topMargin = (mWidgetHeight - fitHeight) >> 1;
				} else if (measureHeight > h) {
					// Both scaled sizes overflow, so the view simply fills w×h and its margins are
					// left as they were.
					params.width = w;
					params.height = h;
				}
			}

		}
		mLocalVideo.setLayoutParams(params);
	}

	/**
	 * 初始化view并添加到window
	 */
	private void initView() {
		mView = (ViewGroup) View.inflate(this, R.layout.local_camera_window_view, null);
		mLocalVideo = mView.findViewById(R.id.video_local);
		// Must run before addView and setLocalVideoView so that on old devices the view is already
		// switched to its GL surface type.
		lowerVersionGsLocalViewShow();
		// isFirstAddView makes sure the view is added to the window manager only once.
		if (isFirstAddView) {
			isFirstAddView = false;
			wManager.addView(mView, mParams);
			mLocalVideo.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		}
		mView.setOnTouchListener(this);
		// The RT SDK is given this overlay's view, so the service's preview is the one the SDK
		// uses as the local video view.
		mRtSdkLive.getRtSDK().setLocalVideoView(mLocalVideo);
		boolean isBeautyFlag = SharePreferences.getIns()
				.getVideoSettingBeautyFlag();
		mLocalVideo.switchBeauty(isBeautyFlag);

	}

	private void lowerVersionGsLocalViewShow() {
		// Below Lollipop the view is switched to TYPE_GLSURFACEVIEW and its private no-argument
		// method init is invoked through reflection; a reflection failure is printed and the view
		// stays as it is.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			mLocalVideo.setGSLocalVideoViewType(IGSLocalVideoViewType.TYPE_GLSURFACEVIEW);
			Class clazz = mLocalVideo.getClass();
			try {
				Method method = clazz.getDeclaredMethod("init");
				method.setAccessible(true);
				method.invoke(mLocalVideo);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 初始化大小
	 */
	private void initData() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is read once at creation; later rotations do not update these fields.
		mWindowWidth = wm.getDefaultDisplay().getWidth();
		mWindowHeight = wm.getDefaultDisplay().getHeight();
		mWidgetHeight = mWindowWidth * 3 / 4;
		mTopPx = DisplayMetricsUtil.dip2px(this, TOP_LAYOUT_MEASURE) + mWidgetHeight / 2;
		// Computed the same way as mTopPx but from 107 dp.
		mBottomPx = DisplayMetricsUtil.dip2px(this, BOTTOM_LAYOUT_MEASURE) + mWidgetHeight / 2;
		// Loads the saved capture size, falling back to 320×240, into mVideoWidht and
		// mVideoHeight.
		initOpenCameraParam();
	}

	/**
	 * window渲染Params
	 */
	private void updateWindowParams(final int w, final int h) {

		mWindowCameraWidth = w;
		// 延迟10ms更新窗口大小
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				setWindowParams(w, h);

				try {
					wManager.updateViewLayout(mView, mParams);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 窗口缩为1像素时，2秒后改为2像素
				if (w == MEASURE_TARGET_RECT_TEMP_PX) {
					mHandler.sendEmptyMessageDelayed(FLAG_UPDATE_WINDOW_PARAMS,
							2000);
				}

				// Every resize also schedules an autofocus pass, which only happens when the back
				// camera is active.
				sendCameraAutoFocusMsg();

				Log(TAG, "updateWindowParams w : " + w);
			}
		}, 10);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns the Service default start mode; starting the service again does not reinitialise
		// the window.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// The service unregisters from EventBus and drops its queued messages before removing the
		// view, so no event or message reaches a removed view or a released camera.
		stopSensorEvent();
		EventBus.getDefault().unregister(this);
		mHandler.removeCallbacksAndMessages(null);
		mLocalVideo.close();
		removeWidget();
		super.onDestroy();
	}

	private void removeWidget() {
		try {
			// The video view's parent is checked, not mView, so removeView is only tried while the
			// view still sits in its layout.
			if (null != mLocalVideo.getParent()) {
				wManager.removeView(mView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * greenrobot EventBus calls this on the main thread for each posted EventBusObject; the type
	 * decides which branch runs, and unknown types are ignored.
	 */
	public void onEventMainThread(EventBusObject obj) {
		switch (obj.getType()) {
		case EventBusType.Orientation.TYPE_ORIENTATION_PORT:// 响应竖屏
			eventAppOrientationPort();
			break;
		case EventBusType.Orientation.TYPE_ORIENTATION_LAND:// 响应横屏
			eventAppOrientationLandscape();
			break;
		case EventBusType.PageViewType.TYPE_MOVE_CURRENT_FLYING:// 进入其他页面
			isCurrentSecondPage = true;
			// Cancels a close pending from an earlier return to the first page, so quickly leaving
			// and re-entering keeps the preview running.
			removeHandlerMessage(FLAG_HANDLER_CLOSE);
			Log(TAG, "TYPE_MOVE_OTHER_PAGE  removeHandlerMessage..");
			// The local preview is opened only when neither the PC path nor an earlier local open
			// has done it.
			if (!isPcCameraOpen && !isLocalCameraOpen) {
				open();
			}
			break;
		case EventBusType.PageViewType.TYPE_MOVE_FIRST_PAGE:// 离开其他页面，延迟关闭摄像头
			isAllSecondWidget = false;
			isCurrentSecondPage = false;
			// The close runs 3000 ms later and is skipped then if the PC has opened the camera in
			// the meantime.
			sendHandlerMessage(FLAG_HANDLER_CLOSE,
					FLAG_HANDLER_CLOSE_DELAY_MILLIS);
			break;
		case EventBusType.OnRoomReconnecting.TYPE_LOCAL_VIDEO_STATE:// 房间重连中
			Log(TAG, "on room reconnecting local video...");
			// During reconnection the user video is opened again at once, and the flag lets the
			// next TYPE_VIDEO_JOIN_CONFIRM repeat that exactly once.
			isReconnectLocalVideoView = true;
			eventReconnectLocalView();
			break;
		case EventBusType.OnVideoCallBack.TYPE_VIDEO_JOIN_CONFIRM:// 重连本地视频
			if (isReconnectLocalVideoView) {
				isReconnectLocalVideoView = false;
				eventReconnectLocalView();
			}
			break;
		case EventBusType.OnRoomReconnecting.TYPE_ROOM_RECONNECTING_JOIN:// 清除重连标记
			isReconnectLocalVideoView = false;
			break;
		case EventBusType.PageViewType.TYPE_MOVE_SECOND_PAGE:// 显示摄像头窗口
			// With the legacy camera API and no open Camera object, the window is not enlarged;
			// the warning toast is shown instead.
			if (!VideoCapture.isUseCamera2() && null == mLocalVideo.getCamera()) {
				showWaringToast(getString(R.string.permission_camera_tips));
				return;
			}
			updateWindowParams(mWindowWidth, mWidgetHeight);
			isAllSecondWidget = true;
			break;
		case EventBusType.OnDoublePointerViewTouch.TYPE_ACTION_MOVING:// 移动窗口
			eventWindowMoving();
			break;
		case EventBusType.TYPE_VIDEO_LOCAL_FRAGMENT_MORE_VIEW:// 切换前后摄像头
			if (!VideoCapture.isUseCamera2() && null == mLocalVideo.getCamera()) {
				showWaringToast(getString(R.string.permission_camera_tips));
				return;
			}
			mLocalVideo.doCameraSwitch();
			break;
		case EventBusType.OnSensorListener.TYPE_ON_SENSOR_EVENT:// 更新摄像头角度
			setOrientationDegree();
			break;
		case EventBusType.OnBackToFont.TYPE_HOME_FONT:// 回到前台
			eventAppFont();
			break;
		case EventBusType.OnBackToFont.TYPE_HOME_BACK:// 退到后台
			eventAppBack();
			break;
		case EventBusType.OnWindowAlert.TYPE_STOP_SERVICES:// 关闭摄像头窗口
			// Shrinks the window, closes the preview and stops the service; onDestroy then
			// unregisters and removes the view.
			updateWindowParams(MEASURE_TARGET_RECT_TEMP_PX, MEASURE_TARGET_RECT_TEMP_PX);
			mLocalVideo.close();
			stopSelf();
			break;
		case EventBusType.TYPE_VIDEO_OPEN_CAMERA: // pc开启摄像头
			LogUtils.i(TAG, "onEventMainThread  BY_PC_VIDEO_OPEN_CAMERA...");
			// PC_OPEN and PC_CLOSE travel as the message payload and are checked against
			// isPcCameraOpen when the message runs, so a repeated open or close does nothing.
			handlePcMsg(PC_OPEN);
			MediaConfiger.getConfiger().setOnlyPreview(false);
			break;
		case EventBusType.TYPE_VIDEO_CLOSE_CAMERA: // pc关闭摄像头
			LogUtils.i(TAG, "onEventMainThread  BY_PC_VIDEO_CLOSE_CAMERA...");
			handlePcMsg(PC_CLOSE);
			MediaConfiger.getConfiger().setOnlyPreview(true);
			break;
		case EventBusType.TYPE_SWITCH_VIDEO_RESOLUTION:// 切换视频分辨率
			// Maps the chosen quality to a capture size: RESOLUTION_60 gives 1280×720,
			// RESOLUTION_40 gives 640×480 and any other key 320×240.
			int nSelectVideoResolution = SharePreferences.getIns()
					.getVideoSelectQuality();
			int nCameraWidth = RTSharedPref.getIns().getInt("save.video.width",
					320);
			int nCameraHeight = RTSharedPref.getIns().getInt(
					"save.video.height", 240);
			int videoW = 320, videoH = 240;
			if (nSelectVideoResolution == VideoResolution.RESOLUTION_60.getKey()) {
				videoW = 1280;
				videoH = 720;
			} else if (nSelectVideoResolution == VideoResolution.RESOLUTION_40
					.getKey()) {
				videoW = 640;
				videoH = 480;
			}
			// When the mapped size equals the saved one, nothing is stored and the camera is not
			// restarted.
			if (videoW == nCameraWidth && videoH == nCameraHeight) {

			} else {
				RTSharedPref.getIns().putInt("save.video.width", videoW);
				RTSharedPref.getIns().putInt("save.video.height", videoH);
				// Reloads the new size so the next open() uses it; an open PC camera is restarted
				// through FLAG_SWITCH_VIDEO_RESOLUTION.
				initOpenCameraParam();
				if (isPcCameraOpen) {
					sendHandlerMessage(FLAG_SWITCH_VIDEO_RESOLUTION, 0);
				}
			}
			break;
		case EventBusType.OnVideoSettingBeautyListener.TYPE_VIDEO_SETTING_BEAUTY_SWITCH:// 刷新美颜设置
			boolean isBeautyFlag = SharePreferences.getIns()
					.getVideoSettingBeautyFlag();
			mLocalVideo.switchBeauty(isBeautyFlag);
			break;
		default:
			break;
		}
	}

	/**
	 * window 移动
	 */
	private void eventWindowMoving() {
		// Starts the slide-out loop only for the full-size window: the FLAG_WINDOW_NO message is
		// replaced by a fresh one, so only one loop runs at a time.
		if (isAllSecondWidget) {
			RtSDKLive.getInstance().sendEventBusMessage(
					EventBusType.OnDoublePointerViewTouch.TYPE_ACTION_FIRST_PAGE_DOWN, null, null);
			Message msg = mHandler.obtainMessage();
			msg.what = FLAG_WINDOW_NO;
			mHandler.removeMessages(FLAG_WINDOW_NO);
			mHandler.sendMessage(msg);

		}

	}

	/**
	 * onEventMainThread : TYPE_HOME_FONT
	 */
	private void eventAppFont() {
		if (isAllSecondWidget) {
			// The pending 1→2 px resize is cancelled so it cannot overwrite the full size restored
			// 300 ms later.
			mHandler.removeMessages(FLAG_UPDATE_WINDOW_PARAMS);
			mHandler.sendEmptyMessageDelayed(FLAG_BACK_TO_FRONT, 300);
		} else if (isPcCameraOpen) {
			// Alternates the tiny window between 1 and 2 px, so each return to the foreground
			// changes its size instead of repeating it.
			if (mWindowCameraWidth == MEASURE_TARGET_RECT_TEMP_PX) {
				updateWindowParams(MEASURE_TARGET_RECT_PX, MEASURE_TARGET_RECT_PX);
			} else {
				updateWindowParams(MEASURE_TARGET_RECT_TEMP_PX, MEASURE_TARGET_RECT_TEMP_PX);
			}
		}
	}

	/**
	 * onEventMainThread : TYPE_HOME_BACK
	 */
	private void eventAppBack() {
		if (isAllSecondWidget) {
			// Shrinks to 1 px; the follow-up message from updateWindowParams later sets it to 2
			// px.
			updateWindowParams(MEASURE_TARGET_RECT_TEMP_PX, MEASURE_TARGET_RECT_TEMP_PX);
			Log(TAG, "eventAppBack TYPE_HOME_BACK  updateWindowParams : 1");
		}
	}

	/**
	 * 响应横屏
	 */
	private void eventAppOrientationLandscape() {
		isLandScape = true;
		// The view's orientation is set first, then the degree update is scheduled.
		mLocalVideo.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		setOrientationDegree();
	}

	/**
	 * 响应竖屏
	 */
	private void eventAppOrientationPort() {
		isLandScape = false;
		mLocalVideo.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		setOrientationDegree();
	}

	private boolean isReconnectLocalVideoView;

	/**
	 * 在主线程重连本地view
	 */
	private void eventReconnectLocalView() {
		// Asks the room to open the video of the local user (with a null second argument) and then
		// runs the PC open path, which returns at once if the PC camera is already marked open.
		RtSDKLive
				.getInstance()
				.getRtSDK()
				.roomOpenUserVideo(
						RtSDKLive.getInstance().getRtSDK().getSelfUserInfo()
								.getId(), null);
		pcOpenCamera();

	}

	/**
	 * 初始化相机
	 */
	private void initCamera() {
		mLocalVideo.setOnCameraPermissionListener(new OnCameraPermissionListener());
		mLocalVideo.setOnCameraInfoListener(new CameraInfoListener());
	}

	private class OnCameraPermissionListener implements
			ILocalVideoView.OnCameraPermissionListener {

		@Override
		public void onCameraPermission() {
			Log(TAG, "onCameraPermission...");
			// Clears isCameraPermission, shrinks the window to 1 px and shows the rate-limited
			// warning.
			showNoCameraPermissionMsg();
		}

		@Override
		public int onCameraPermissionCheck(Context context, String permission) {
			// The check reports PERMISSION_GRANTED without asking the system; a denial only
			// reaches this class through onCameraPermission.
			return PackageManager.PERMISSION_GRANTED;
		}

	}

	private class CameraInfoListener implements
			ILocalVideoView.OnCameraInfoListener {

		@Override
		public void onCameraInfo(Camera camera, Camera.CameraInfo cameraInfo,
				int cameraIndex) {
			// The log prints the previous index, since the field is updated on the next line.
			Log(TAG, "CameraInfoListener cameraIndex : " + CameraWindowServices.this.cameraIndex);
			CameraWindowServices.this.cameraIndex = cameraIndex;
			// Coming after the update, this schedules focusing only when the reported camera is
			// the back one.
			sendCameraAutoFocusMsg();
		}

		@Override
		public void onPreviewSize(int width, int height) {
		}

		@Override
		public void onCameraOpen(boolean isOpen) {
		}

		@Override
		public void onManualFocus(boolean isFocus) {

		}

	}

	private void showNoCameraPermissionMsg() {
		isCameraPermission = false;
		updateWindowParams(MEASURE_TARGET_RECT_TEMP_PX, MEASURE_TARGET_RECT_TEMP_PX);
		showWaringToast(getString(R.string.permission_camera_tips));
	}

	private boolean isShowWaringToast = false;

	private void showWaringToast(final String msg) {
		// At most one warning is shown per second: each call schedules a reset of the flag 1000 ms
		// later, and the first reset to run re-enables the toast. A call at 0 ms shows it, one at
		// 500 ms does not, one at 1200 ms shows it again.
		if (!isShowWaringToast) {
			isShowWaringToast = true;
			ToastUtils.showWaringToast(msg, ToastUtils.DURATION_THREE_TOAST);
		}
		mHandler.sendEmptyMessageDelayed(FLAG_CAMERA_PERMISSION_TOAST, 1000);
	}

	/**
	 * 设置摄像头角度
	 */
	private void setOrientationDegree() {
		if (ConfigApp.SENSOR_SETTING) {
			// Removing the earlier message first leaves a single pending
			// FLAG_ORIENTATION_SENSOR_CAMERA for a burst of orientation or sensor events, due 400
			// ms after the last one.
			mHandler.removeMessages(FLAG_ORIENTATION_SENSOR_CAMERA);
			mHandler.sendEmptyMessageDelayed(FLAG_ORIENTATION_SENSOR_CAMERA,
					400);
		}
	}

	/**
	 * 处理PC消息
	 */
	private void handlePcMsg(int flag) {
		Message pcMsg = mHandler.obtainMessage();
		// Any pending PC request is dropped first, so only the latest open or close from the PC is
		// handled.
		pcMsg.what = FLAG_PC_ABOUT_CAMERA;
		pcMsg.obj = flag;
		mHandler.removeMessages(FLAG_PC_ABOUT_CAMERA);
		// The 1 ms delay moves the PC request out of the event callback into a later mHandler
		// message.
		mHandler.sendMessageDelayed(pcMsg, DELAY_PC_CLOSE_CAMERA_MILLIS);
	}

	/**
	 * pc开启摄像头
	 */
	private void pcOpenCamera() {
		if (isPcCameraOpen) {
			return;
		}
		Log(TAG, "pcOpenCamera by pc or connecting..");
		// mCameraOpenFlag is set to 1 before open(true), which turns it into 2 once it has dealt
		// with the broadcast toast.
		startSensorEvent();
		mCameraOpenFlag = 1;
		isPcCameraOpen = true;

		// A close scheduled by leaving the second page is cancelled, so the PC-opened camera is
		// not shut 3 s later.
		removeHandlerMessage(FLAG_HANDLER_CLOSE);
		open(true);
	}

	/**
	 * pc关闭摄像头
	 */
	private void pcCloseCamera() {
		Log(TAG, "pcCloseCamera...");
		stopSensorEvent();
		mCameraOpenFlag = 0;
		isPcCameraOpen = false;
		open(false);
	}

	/**
	 * 初始化摄像头参数
	 */
	private void initOpenCameraParam() {
		int nCameraWidth = RTSharedPref.getIns().getInt("save.video.width",
				320);
		int nCameraHeight = RTSharedPref.getIns().getInt(
				"save.video.height", 240);
		mVideoWidht = nCameraWidth;
		mVideoHeight = nCameraHeight;
	}

	private void open() {
		// Frame rate comes from the room setting save.video.fps, 0 when unset.
		int videoFPS = RTRoom.getIns().OnSettingQuery("save.video.fps", 0);

		if (cameraIndex == -1) {
			// The first open picks the front camera when the view reports switching enabled,
			// otherwise the back one; later opens reuse the stored index.
			cameraIndex = mLocalVideo.isCameraSwitchEnable() ? Camera.CameraInfo.CAMERA_FACING_FRONT
					: Camera.CameraInfo.CAMERA_FACING_BACK;
		}

		VideoParam videoParam = new VideoParam(mVideoWidht, mVideoHeight,
				videoFPS, cameraIndex);
		// The capture is always opened with a 270 degree rotation, whichever camera is chosen.
		videoParam.rotate = 270;
		mLocalVideo.open(videoParam, new IVideoCoreInterface() {
			@Override
			public void setVideoSize(Context context, int width, int height) {
			}

			@Override
			public int sendVideoData(byte[] data, VideoParam param) {
				return 0;
			}

			@Override
			public void saveCameraId(int cameraId) {
			}

			@Override
			public int getCameraId() {
				// Reads the field when called, so it returns the index last set by onCameraInfo
				// rather than the one used at open time.
				return cameraIndex;
			}
		});
		isLocalCameraOpen = true;
		Log(TAG, "open camera local...cameraIndex : " + cameraIndex
				+ "  mVideoWidht:" + mVideoWidht + " mVideoHeight:"
				+ mVideoHeight);

		sendCameraAutoFocusMsg();
	}

	private void sendCameraAutoFocusMsg() {
		// Only the back camera gets a focus pass, 1000 ms later; calls are not merged, so each one
		// adds another FLAG_CAMERA_AUTO message.
		if (cameraIndex == Camera.CameraInfo.CAMERA_FACING_BACK) {
			mHandler.sendEmptyMessageDelayed(FLAG_CAMERA_AUTO, 1000);
		}
	}

	private void sendHandlerMessage(final int flag, final long delay) {
		// Removing the same flag first keeps at most one message per flag pending through this
		// method.
		removeHandlerMessage(flag);
		Message msg = mHandler.obtainMessage();
		msg.what = flag;
		mHandler.sendMessageDelayed(msg, delay);
	}

	private void removeHandlerMessage(final int flag) {
		mHandler.removeMessages(flag);
	}

	/**
	 * 打开摄像头
	 */
	private void open(boolean isPcOpen) {
		if (isPcOpen) {
			if (!isLocalCameraOpen) {
				open();
			}
			// The broadcast toast is shown at most once per PC open, skipped while video polling
			// is active, and never without camera permission.
			if (mCameraOpenFlag == 1 && isCameraPermission) {
				++mCameraOpenFlag;
				if (!RtSDKLive.getInstance().isVideoPolling()) {
					ToastUtils.showCommonToast(getResources().getString(
							R.string.video_opened_broadcasting_info));
				}
			}
			mLocalVideo.requestFocus();
		} else {
			// The SDK camera is closed first; the local preview is then closed, or reopened when
			// the user is still on the second page so the window keeps showing video.
			mRtSdkLive.closeCamera();
			if (!isCurrentSecondPage) {
				close();
			} else {
				open();
			}
		}
	}

	private void close() {
		// Posting defers the close until the current message finishes; isLocalCameraOpen is
		// cleared inside the runnable, not at the call.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				isLocalCameraOpen = false;
				mLocalVideo.close();
				Log(TAG, "close camera local...");
				cancelAutoFocus();
			}
		});

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取相对屏幕的坐标，即以屏幕左上角为原点
			mRawX = (int) event.getRawX();
			break;

		case MotionEvent.ACTION_MOVE:

			newX = (int) event.getRawX();
			int currentX = newX - mRawX;
			// Moves the view inside its window without changing the window parameters; the bottom
			// edge is set to mVideoHeight.
			mView.layout(currentX, mTopPx, currentX + mWindowWidth, mVideoHeight);
			break;

		case MotionEvent.ACTION_UP:

			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	private void startSensorEvent() {
		if (ConfigApp.SENSOR_SETTING) {
			mSensorEvent.startSensorEvent();
		}
			
	}

	private void stopSensorEvent() {
		if (ConfigApp.SENSOR_SETTING) {
			mSensorEvent.stopSensorEvent();
		}
	}

	private void initCameraParams() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The Camera object is read when the runnable runs, so a camera closed in between
				// is skipped.
				Camera mCamera = mLocalVideo.getCamera();
				if (null == mCamera) {
					return;
				}
				try {
					List<String> focusModes = mCamera.getParameters()
							.getSupportedFocusModes();
					Camera.Parameters parameters = mCamera.getParameters();
					// Continuous video focus is preferred, fixed focus is the fallback, and with
					// neither the mode stays unchanged; any camera exception is printed and
					// ignored.
					if (focusModes != null) {
						if (focusModes
								.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
							parameters
									.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
						} else if (focusModes
								.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
							parameters
									.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
						}
					}
					mCamera.setParameters(parameters);
					mCamera.cancelAutoFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void autoFocus() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				PackageManager pm = NetMettingApplication.getAppContext()
						.getPackageManager();
				// Devices without the autofocus feature skip the focus call entirely.
				boolean isAutoFocus = pm
						.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
				final Camera mCamera = mLocalVideo.getCamera();
				try {
					if (null != mCamera && isAutoFocus) {
						mCamera.autoFocus(new Camera.AutoFocusCallback() {

							@Override
							public void onAutoFocus(boolean success, Camera camera) {
								Log(TAG, "onAutoFocus success:" + success);
								// After one focus attempt, success or not, the camera is switched
								// to the continuous or fixed mode and the one-shot focus is
								// cancelled.
								initCameraParams();
								mCamera.cancelAutoFocus();
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void cancelAutoFocus() {
		try {
			Camera mCamera = mLocalVideo.getCamera();
			if (null != mCamera) {
				mCamera.cancelAutoFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void roate() {
		try {
			// Reads the private field named capture of the local view through reflection and
			// invokes its private no-argument method caculateRotate; any reflection failure is
			// printed and ignored.
			Field localViewField = mLocalVideo.getClass().getDeclaredField(
					"capture");
			localViewField.setAccessible(true);
			VideoCapture videoCapture = (VideoCapture) localViewField
					.get(mLocalVideo);
			Method method = videoCapture.getClass().getDeclaredMethod(
					"caculateRotate");
			method.setAccessible(true);
			method.invoke(videoCapture);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doMotionMoving(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取相对屏幕的坐标，即以屏幕左上角为原点
			mRawX = (int) event.getRawX();
			break;

		case MotionEvent.ACTION_MOVE:

			// Same drag as onTouch but with the top edge at 0; the local newX hides the field of
			// the same name.
			int newX = (int) event.getRawX();
			int cx = newX - mRawX;
			mView.layout(cx, 0, cx + mWindowWidth, mVideoHeight);
			break;

		case MotionEvent.ACTION_UP:

			break;
		default:
			break;
		}
	}

	private static final int FLAG_HANDLER_CLOSE = 0x1001;
	private static final int FLAG_WINDOW_NO = 0x1002;
	private static final int FLAG_MOVING_LAYOUT = 0xB;
	private static final int FLAG_UPDATE_WINDOW_PARAMS = 0x16;
	private static final int FLAG_HANDLER_CLOSE_DELAY_MILLIS = 3000;
	private static final int FLAG_BACK_TO_FRONT = 0x21;
	private static final int FLAG_ORIENTATION_SENSOR_CAMERA = 0x2C;

	/**
	 * These values share the message what space with the flags above and must stay distinct from
	 * them.
	 */
	private static final int FLAG_PC_ABOUT_CAMERA = 0x11001;
	private static final int FLAG_CAMERA_AUTO = 0x11002;
	// 没有摄像头权限
	private static final int FLAG_CAMERA_PERMISSION_TOAST = 0x11004;
	private static final int DELAY_PC_CLOSE_CAMERA_MILLIS = 1;

	/**
	 * PC_OPEN equals FLAG_CAMERA_AUTO (0x11002) without clashing, because it travels in msg.obj,
	 * not msg.what; PC_CLOSE is 0x11003.
	 */
	private static final int PC_OPEN = FLAG_CAMERA_AUTO;
	private static final int PC_CLOSE = PC_OPEN + 1;
	// 切换视频分辨率
	private static final int FLAG_SWITCH_VIDEO_RESOLUTION = PC_OPEN + 3;
	/**
	 * The window alternates between these two tiny sizes when it is hidden.
	 */
	private static final int MEASURE_TARGET_RECT_PX = 2;
	private static final int MEASURE_TARGET_RECT_TEMP_PX = 1;
	private static final int TOP_LAYOUT_MEASURE = 62;
	private static final int BOTTOM_LAYOUT_MEASURE = 107;
	private static final int CAMERA_FONT_INDEX = 0;
	private static final String TAG = "CameraWindowServices";
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_CAMERA_AUTO:
				initCameraParams();
				// initCameraParams and autoFocus both post runnables, so they run in that order
				// after this message.
				autoFocus();
				break;
			case FLAG_HANDLER_CLOSE:
				if (!isPcCameraOpen) {
					close();
				}
				break;
			case FLAG_MOVING_LAYOUT:
				// Each step moves the view 200 px right and queues the next layout. On a 1080 px
				// screen it is laid out at 0, 200 … 1000; at 1200 the window shrinks to 2 px, the
				// offset resets and the queued layout is removed.
				mCurrentX = mCurrentX + 200;
				mHandler.sendEmptyMessage(FLAG_WINDOW_NO);
				if (mCurrentX > mWindowWidth) {
					updateWindowParams(MEASURE_TARGET_RECT_PX, MEASURE_TARGET_RECT_PX);
					mCurrentX = 0;
					mHandler.removeMessages(FLAG_WINDOW_NO);
				}
				break;
			case FLAG_WINDOW_NO:
				mView.layout(mCurrentX, 0, mWindowWidth + mCurrentX,
						mWidgetHeight);
				mHandler.sendEmptyMessage(FLAG_MOVING_LAYOUT);
				break;
			case FLAG_UPDATE_WINDOW_PARAMS:
				updateWindowParams(MEASURE_TARGET_RECT_PX, MEASURE_TARGET_RECT_PX);
				break;
			case FLAG_BACK_TO_FRONT:
				updateWindowParams(mWindowWidth, mWidgetHeight);
				break;
			case FLAG_PC_ABOUT_CAMERA:
				// The payload is compared with the current state here, so a stale open or close is
				// ignored.
				int pcFlag = (Integer) msg.obj;
				if (pcFlag == PC_OPEN && !isPcCameraOpen) {
					pcOpenCamera();
				} else if (pcFlag == PC_CLOSE && isPcCameraOpen) {
					pcCloseCamera();
				}
				break;
			case FLAG_CAMERA_PERMISSION_TOAST:
				isShowWaringToast = false;
				break;
			case FLAG_SWITCH_VIDEO_RESOLUTION:
				// The restart only happens if the PC camera is still open when the message runs:
				// the local camera is closed, then reopened through RtSDKLive.
				if (isPcCameraOpen) {
					pcCloseCamera();
					RtSDKLive.getInstance().openCamera();
				}
				break;
			}

		}

	};

	public void turnLightOnCamera(Camera mCamera) {
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> flashModes = parameters.getSupportedFlashModes();
		// Check if camera flash exists
		if (null == flashModes) {
			return;
		}

		String flashMode = parameters.getFlashMode();

		if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(parameters);
			}
		}
	}

	public void turnLightOffCamera(Camera mCamera) {
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> flashModes = parameters.getSupportedFlashModes();
		String flashMode = parameters.getFlashMode();
		// Check if camera flash exists
		if (flashModes == null) {
			return;
		}
		if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
			}
		}
	}
	
	

	/**
	 * Routes this class's logging to LogUtils at info level.
	 */
	private void Log(String tag, String msg) {
		LogUtils.i(tag, msg);
	}
}
