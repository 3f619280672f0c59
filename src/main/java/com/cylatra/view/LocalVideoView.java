/*
 * Provides a SurfaceView that opens an Android camera, previews it into its own surface in YV12
 * format, and hands each preview frame, together with the current VideoParam, to the room's video
 * event object. open() makes the view visible and, 300 ms later, takes the target size and camera
 * index from the VideoParam and opens the camera. The surface callbacks follow the surface
 * lifecycle: they release the camera when the surface is destroyed and reopen and restart it when
 * it returns while preview was running. Before any open, checkPermission does a trial open,
 * releases it again and posts an event-bus message with the result. Rotation is written into
 * videoParam.rotate from the orientation and the camera's facing. cameraLock serialises opening
 * and releasing.
 */
package com.cylatra.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.gensee.room.RTRoom;
import com.gensee.utils.GenseeLog;
import com.gensee.video.AbsVideoBase;
import com.gensee.videoparam.VideoParam;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.CustomSensorEvent;
import com.netmeetingsdk.R;

import java.lang.reflect.Field;
import java.util.List;

public class LocalVideoView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback
{
    private static final String TAG = "LocalVideoHolder";

    /**
     * setOrientation only ever stores the landscape or portrait value here.
     */
    private int orientation = Configuration.ORIENTATION_LANDSCAPE;

    private Camera.CameraInfo cameraInfo;
    // 预览画面的SurfaceHolder
    private SurfaceHolder mHolder;

    /**
     * Guards Camera.open and release so that mCamera is not opened and freed at the same time.
     */
    Object cameraLock = new Object();

    /**
     * Set by open(). Its rotate field is rewritten by calculateRotate and setDegreeParam and is
     * sent with every frame.
     */
    private VideoParam videoParam;

    private Camera mCamera = null;

    /**
     * Set only after a successful startPreview. It is cleared by closeCamera and by a failed
     * permission check, but not by releaseCamera, so a destroyed surface can be resumed.
     */
    private boolean mPreviewRunning = false;

    /**
     * Requested capture size from the VideoParam. Both are 0 until open() has run.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * -1 means no camera has been chosen yet; in that case initCamera looks for a front camera.
     */
    private int cameraIndex = -1;

    public LocalVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        SurfaceHolder surfaceHolder = getHolder();
        // Push buffers are required for camera preview on old Android versions and are ignored
        // from API 11 on.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        cameraInfo = new Camera.CameraInfo();
        surfaceHolder.addCallback(this);
    }

    public LocalVideoView(Context context) {
        this(context, null);
    }

    public LocalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // With a camera open, stops any running preview and restarts it with the stored target
        // size. If that throws, it releases, reopens and retries once.
        if (mCamera != null)
        {
            if (mPreviewRunning)
            {
                mCamera.stopPreview();
            }
            autoFocus();
            Log.i(TAG, "surfaceChanged...");
            try
            {
                startPreview(mWidth, mHeight, holder);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                releaseCamera();
                initCamera(holder);
                autoFocus();
                startPreview(mWidth, mHeight, holder);
                Log.i(TAG, "surfaceChanged..Exception..");
            }
        }
        else
        {
            // With no camera yet, the holder is only kept so that a later open() has a surface to
            // preview into.
            mHolder = holder;

            Log.i(TAG, "surfaceChanged..camera is null..");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // checkPermission itself releases any open camera. On failure the holder is not stored.
        if(!checkPermission()){
            return;
        }

        mHolder  = holder;
        // Covers the surface coming back after surfaceDestroyed: mPreviewRunning is still true, so
        // the camera is reopened here, and the following surfaceChanged starts the preview because
        // mCamera is now set.
        if (mPreviewRunning)
        {
            initCamera(mHolder);
        }
        GenseeLog.d(TAG, "surfaceCreated ");


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Releases the camera before the surface goes away but keeps mPreviewRunning, so
        // surfaceCreated can resume.
        releaseCamera();
        mHolder = null;
        GenseeLog.d(TAG, "surfaceDestroyed ");
    }

    /**
     * 获取最优预览分辨率
     *
     * @param sizes
     * @param w
     * @param h
     * @return
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // Uses two passes. The first keeps the size whose aspect ratio is within 0.05 of w/h and
        // whose height is closest to h. For example, for a 640x480 target (1.333), 1280x720
        // (1.778) is skipped and 640x480 wins with difference 0. If nothing matches the ratio, the
        // second pass picks by height alone. An empty list returns null.
        if (sizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // With h = 0 the ratio is Infinity, and with w = h = 0 it is NaN. No size then passes the
        // ratio test, so the height-only pass decides.
        double targetRatio = (double) w / h;
        final double ASPECT_TOLERANCE = 0.05;

        // 宽高比相近时，优先高度最接近的分辨率
        for (Camera.Size size : sizes)
        {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE)
            {
                // Strict less-than keeps the earliest of several sizes with equally close heights.
                if (Math.abs(size.height - h) < minDiff)
                {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }

        if (optimalSize == null)
        {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes)
            {
                if (Math.abs(size.height - h) < minDiff)
                {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Called for each preview frame once setPreviewCallback(this) is in place. It casts the room's
     * video event to AbsVideoBase and passes the raw YV12 bytes with videoParam.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        ((AbsVideoBase) RTRoom.getIns().getVideoEvent()).sendVideoData(data, videoParam);
    }

    /**
     * Portrait gives 90 for the front camera and 270 for the back camera. Landscape gives 0.
     */
    private void calculateRotate(){
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            if (CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                videoParam.rotate = 90;
            } else {
                videoParam.rotate = 270;
            }
        }else{
            videoParam.rotate = 0;
        }
    }

    /**
     * camera 是否可以切换
     *
     * @return true 当前设备可以切换摄像头
     */
    public boolean isCameraSwitchEnable()
    {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * 切换摄像头
     */
    public void doCameraSwitch()
    {
        // The permission check releases the current camera first. The method does nothing unless
        // preview was running. It moves to the next camera index, wrapping around: index 1 of 2
        // becomes 0, and -1 becomes 0. cameraIndex is updated only after the new preview starts.
        if(!checkPermission()){
            return;
        }
        if (!mPreviewRunning)
        {
            GenseeLog.w("this divice didn't open camera");
            return;
        }

        releaseCamera();

        int num = Camera.getNumberOfCameras();
        if (num < 2)
        {
            GenseeLog.w("this divice can't switch camera");
            return;
        }

        int index = (cameraIndex + 1) % num;

        // Loads the new camera's info before opening it, so calculateRotate uses the new facing.
        Camera.getCameraInfo(index, cameraInfo);
        calculateRotate();
        mCamera = openCamera(index);
        if (mCamera == null)
        {
            return;
        }

        initParams();

        if (!startPreview(mWidth, mHeight, mHolder))
        {
            return;
        }
        cameraIndex = index;
    }

    private boolean doCameraClose()
    {
        return closeCamera();
    }

    /**
     * 关闭摄像头
     *
     * @return
     */
    private boolean closeCamera()
    {

        // Clearing the flag stops surfaceCreated from reopening the camera after the surface is
        // recreated.
        boolean rel = releaseCamera();
        mPreviewRunning = false;

        return rel;
    }

    /**
     * 重新打开摄像头
     *
     * @return
     */
    private boolean doCameraOpen()
    {
        if(!checkPermission()){
            return true;
        }

        // Opens the camera first, then sets rotation, then starts preview. Each step depends on
        // the one before it.
        if (!initCamera(mHolder))
        {
            return false;
        }

        calculateRotate();

        if (!startPreview(mWidth, mHeight, mHolder))
        {
            return false;
        }

        return true;
    }

    /**
     * Needs both a surface and an open camera, and returns false otherwise. It sets the closest
     * supported preview size, YV12 format, and a display orientation of 90 for portrait or 0
     * otherwise. Any failure while attaching or starting releases the camera and returns false.
     */
    private boolean startPreview(int width, int height, SurfaceHolder surfaceHolder)
    {
        if (surfaceHolder == null || mCamera == null)
        {
            return false;
        }
        Camera.Parameters param = mCamera.getParameters();

        List<Camera.Size> psize = param.getSupportedPreviewSizes();
        Camera.Size optimalSize = getOptimalPreviewSize(psize, width, height);

        param.setPreviewSize(optimalSize.width, optimalSize.height);
        param.setPreviewFormat(ImageFormat.YV12);

        GenseeLog.d(TAG, "optimalSize w =  " + optimalSize.width + " h = " + optimalSize.height);

        mCamera.setParameters(param);
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            mCamera.setDisplayOrientation(90);
        }else{
            mCamera.setDisplayOrientation(0);
        }
        // Registering before startPreview means the first frames already reach onPreviewFrame.
        mCamera.setPreviewCallback(this);

        try
        {
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
            autoFocus();
            mPreviewRunning = true;
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            releaseCamera();
            GenseeLog.e(TAG, "openCamera fail");
            GenseeLog.e(TAG, ex);
        }

        return false;
    }

    /**
     * Values other than landscape or portrait are ignored. A live preview is re-rotated only when
     * the stored orientation actually changes.
     */
    public void setOrientation(int newOrientation) {
        int old = orientation;
        if(newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }else if(newOrientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        if(old != orientation && mPreviewRunning && mCamera != null){
            calculateRotate();
            mCamera.setDisplayOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
        }
    }

    /**
     * Replaces the fixed rotation from calculateRotate with one derived from the sensor degrees,
     * but only while preview is running.
     */
    public void setDegree(int degrees) {
        setOrientation(orientation);
        if (mPreviewRunning && mCamera != null) {
            setDegreeParam(degrees);
        }
    }

    /**
     * The result depends only on facing: the front camera maps through getDegree and the back
     * camera through getBackDegree. Both orientation branches do the same.
     */
    private void setDegreeParam(int degrees) {
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            if (CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                videoParam.rotate = CustomSensorEvent.getDegree(degrees);
            } else {
                videoParam.rotate = CustomSensorEvent.getBackDegree(degrees);
            }
        }else{
            if (CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                videoParam.rotate = CustomSensorEvent.getDegree(degrees);
            } else {
                videoParam.rotate = CustomSensorEvent.getBackDegree(degrees);
            }
        }
    }

    /**
     * Clears the callback and stops preview only when mPreviewRunning is set. It always nulls
     * mCamera, always returns true, and leaves mPreviewRunning unchanged.
     */
    private boolean releaseCamera()
    {
        synchronized (cameraLock)
        {
            if (mCamera != null)
            {
                if (mPreviewRunning)
                {
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                }
                mCamera.release();
            }

            mCamera = null;
        }

        return true;
    }



    /**
     * Uses the stored index if there is one. Otherwise it uses index 0 when there is a single
     * camera, and with several cameras the first front camera that opens, falling back to 0. Only
     * the front-camera search stores cameraIndex. For example, with 2 cameras where camera 1 is
     * front, index 1 opens and cameraIndex becomes 1. With no holder or no cameras, it returns
     * false.
     */
    private boolean initCamera(SurfaceHolder surfaceHolder)
    {
        if (surfaceHolder != null)
        {
            if (cameraIndex != -1)
            {
                Camera.getCameraInfo(cameraIndex, cameraInfo);
                mCamera = openCamera(cameraIndex);
            }
            else
            {
                final int cameraNum = Camera.getNumberOfCameras();

                // 只有1个摄像头时
                if (cameraNum == 1)
                {
                    Camera.getCameraInfo(0, cameraInfo);
                    mCamera = openCamera(0);
                }
                else
                {
                    // 优先寻找前置摄像头
                    for (int i = 0; i < cameraNum; i++)
                    {
                        Camera.getCameraInfo(i, cameraInfo);
                        if (CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing)
                        {
                            mCamera = openCamera(i);
                            if (mCamera != null)
                            {
                                cameraIndex = i;
                                break;
                            }
                        }
                    }
                    // With no front camera that opens, the first camera is used, as with one camera.
                    if (mCamera == null && cameraNum > 0)
                    {
                        Camera.getCameraInfo(0, cameraInfo);
                        mCamera = openCamera(0);
                    }
                }
            }
        }
        // Runs even when no camera opened. initParams swallows the resulting exception.
        initAutoFocusState();
        initParams();
        GenseeLog.d(TAG, "initCamera mCamera = " + mCamera);
        return mCamera != null;
    }

    /**
     * 打开摄像头
     *
     * @param index
     *            摄像头索引
     * @return Camera
     */
    private Camera openCamera(int index)
    {
        // Camera.open throws RuntimeException when it cannot connect. That case becomes a null
        // return.
        synchronized (cameraLock)
        {
            Camera camera = null;
            try
            {
                camera = Camera.open(index);
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                GenseeLog.w(TAG, "openCamera " + e.toString());
            }
            return camera;
        }
    }

    /**
     * 本地渲染窗口是否已经创建
     *
     * @return
     */
    public boolean isHolderCreated()
    {
        return mHolder != null;
    }

    public boolean close()
    {
        return doCameraClose();
    }

    /**
     * Always returns false at once. The first post makes the view visible so its surface can be
     * created. The delayed task reads the size and, only if no camera has been chosen, the camera
     * index from params, which must be a VideoParam.
     */
    public boolean open(final Object params)
    {
        post(new Runnable() {
            @Override
            public void run() {
                if(getVisibility() != View.VISIBLE){
                    setVisibility(View.VISIBLE);
                }

            }
        });
        postDelayed(new Runnable() {
            @Override
            public void run() {
                videoParam = (VideoParam) params;
                if(videoParam != null){
                    mHeight = videoParam.height;
                    mWidth = videoParam.width;
                    cameraIndex = cameraIndex == -1 ? videoParam.cameraIndex : cameraIndex;
                    doCameraOpen();
                }
            }
        }, 300);

    return false;
}

    /**
     * Set by initAutoFocusState from the device's autofocus feature flag.
     */
    private boolean isAutoFocus;

    private void initAutoFocusState() {
        PackageManager pm = NetMettingApplication.getAppContext().getPackageManager();
        isAutoFocus = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    /**
     * Runs one focus pass. Its callback reapplies the focus mode and cancels autofocus. Exceptions
     * are swallowed.
     */
    private void autoFocus() {
        try {
            if (mCamera != null && isAutoFocus) {
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    public void onAutoFocus(boolean success, Camera camera) {
                        Log.i("Test", "success:" + success);
                        initParams();
                        mCamera.cancelAutoFocus();
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers continuous-video focus, then fixed focus, and otherwise keeps the current mode. Any
     * exception, including a null mCamera, is swallowed.
     */
    private void initParams() {
        try {
            List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
            final Camera.Parameters parameters = mCamera.getParameters();
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if(focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)){
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                }
            }
            mCamera.setParameters(parameters);
            mCamera.cancelAutoFocus();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does a trial open of camera id 0, the value of CAMERA_FACING_BACK. A null camera, an
     * exception, or a zero native handle read by reflection counts as no permission. The finally
     * block releases the trial camera, so no camera is open on return. Success posts
     * TYPE_CAMERA_DIALOG_FINISH.
     */
    private boolean checkPermission() {
        releaseCamera();
        String infoTips = NetMettingApplication.getAppContext().getResources().getString(R.string.permission_camera_tips);
        try {
            mCamera = Camera.open(CameraInfo.CAMERA_FACING_BACK);

            if (mCamera == null) {
                // 无摄像头权限
                Log.d(TAG, "camera open fail");
                sendMsg(EventBusType.OnPermission.TYPE_CAMERA_NO_PERMISSION, infoTips, null);
                mPreviewRunning = false;
                return false;
            }
            Log.d(TAG, "camera open success");

            Field nativeContextField = mCamera.getClass().getDeclaredField("mNativeContext"); 
            nativeContextField.setAccessible(true);
            Object object = nativeContextField.get(mCamera);
            // The native handle field is an int on some platform versions and a long on others, so
            // both types are checked.
            if (object instanceof Integer) {
                int nativeContext = (Integer) object;
                if (nativeContext == 0) {
                    // 有摄像头权限，但无有效内存空间
                    sendMsg(EventBusType.OnPermission.TYPE_CAMERA_NO_PERMISSION, infoTips, null);
                    mPreviewRunning = false;
                    return false;
                }
            } else if (object instanceof Long){
                long nativeContext = (Long) object;
                if (nativeContext == 0) {
                    // 有摄像头权限，但无有效内存空间
                    sendMsg(EventBusType.OnPermission.TYPE_CAMERA_NO_PERMISSION, infoTips, null);
                    mPreviewRunning = false;
                    return false;
                }
            }

            sendMsg(EventBusType.OnPermission.TYPE_CAMERA_DIALOG_FINISH, null, null);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open camera: " + Log.getStackTraceString(e));
            if (mCamera != null) {
                mCamera.release();
            }
            sendMsg(EventBusType.OnPermission.TYPE_CAMERA_NO_PERMISSION, infoTips, null);
            mPreviewRunning = false;
        } finally {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
        return false;
    }
    /**
     * Passes the code, text and payload to the SDK's event bus.
     */
    private void sendMsg(int code, String strInfo, Object obj) {
        RtSDKLive.getInstance().sendEventBusMessage(code, strInfo, obj);
    }


    /**
     * 获得当前摄像头索引
     *
     * @return int
     */
    public int getCameraIndex()
    {
        // Stays -1 until a camera is chosen by open(), the front-camera search or a switch.
        return cameraIndex;
    }
    
}
