/*
 * Probes whether the back camera can really be opened, so a denied permission is reported through
 * a listener instead of surfacing later. checkCameraPermission opens the camera and reports
 * failure in three cases: open returns null, the native handle read by reflection is zero, or any
 * exception is thrown. Otherwise it releases the camera at once. Set the listener with
 * setCameraListener before the check, or failures are only logged.
 */
package com.cylatra.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import java.lang.reflect.Field;

public class CheckPermission {
    private static final String TAG = "CheckPermission";
    /**
     * camera监听
     */
    private CameraPermissionListener mCameraListener;
    /**
     * camera类
     */
    private Camera mCamera;
    /**
     * context
     */
    private Context mContext;

    /**
     * 检查相机权限（为防拒绝权限后，camera无法打开导致sdk崩溃
     */
    public void checkCameraPermission(Context context) {
        mContext = context;
        try {
            // Camera.open throws a RuntimeException when the camera is busy or access is denied,
            // which the catch below turns into a failure callback.
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

            if (mCamera == null) {
                log("camera open fail");
                if (mCameraListener != null) {
                    mCameraListener.onCameraPermissionFail();
                }
                return;
            } else {
                log("camera is not null");
                // 原生句柄为0说明camera实际未打开
                Field field = mCamera.getClass().getDeclaredField("mNativeContext");
                field.setAccessible(true);
                Object obj = field.get(mCamera);
                // The field may come back boxed as Integer or Long, so both are checked; any other
                // type falls through and counts as a successful open.
                if (obj instanceof Integer) {
                    int nativeContext = (int) obj;
                    if (nativeContext == 0) {
                        if (mCameraListener != null) {
                            mCameraListener.onCameraPermissionFail();
                        }
                        mCamera = null;
                        return;
                    }
                } else if (obj instanceof Long) {
                    long nativeContext = (long) obj;
                    if (nativeContext == 0) {
                        if (mCameraListener != null) {
                            mCameraListener.onCameraPermissionFail();
                        }
                        mCamera = null;
                        return;
                    }
                }

            }
            // On success the probe camera is released right away so it is free to be opened again.
            mCamera.release();
            mCamera = null;
        } catch (Exception e) {
            log("open camera: " + Log.getStackTraceString(e));
            // Reflection can fail after open succeeded, so a non-null camera is released before
            // the reference is cleared.
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;

            if (mCameraListener != null) {
                mCameraListener.onCameraPermissionFail();
            }
        }
    }

    public void setCameraListener(CameraPermissionListener cameraListener) {
        this.mCameraListener = cameraListener;
    }

    private void log(String msg) {
           LogUtils.i(TAG,msg);
    }

    public interface CameraPermissionListener {

        /**
         * camera 权限检验失败
         */
        void onCameraPermissionFail();
    }
}
