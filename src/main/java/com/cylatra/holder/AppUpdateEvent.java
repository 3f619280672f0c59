/*
 * Singleton that runs the app self-update flow through the Baidu auto-update SDK. checkUpdateApp
 * asks the SDK for update info, and the answer comes back through onCheckUpdateCallback on this
 * same object, which forwards it to the single registered CheckListener. updateApp starts a
 * download whose callbacks, in MyUpdateDownLoad, keep ConfigApp's downloading flag and the saved
 * APK path in step and report each stage as an event-bus message. When the download finishes, an
 * install prompt is posted the same way, and installApk hands a path to the SDK installer. Every
 * call to getInstance refreshes the static context that all SDK calls and string lookups use.
 */
package com.cylatra.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.cylatra.app.ConfigApp;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.AppDialogMessage;
import com.cylatra.entity.EventBusType;
import com.netmeetingsdk.R;

public class AppUpdateEvent implements CPCheckUpdateCallback {
    private static final String TAG = AppUpdateEvent.class.getSimpleName();
    /**
     * Created eagerly, so getInstance never needs a null check.
     */
    private static final AppUpdateEvent instance = new AppUpdateEvent();
    /**
     * Last download progress reported by onPercent; it stays 0 until the first progress callback.
     */
    private int mPercent;
    /**
     * Only one listener is kept; setting another replaces it, and while it is null the check
     * results are dropped.
     */
    private CheckListener mListener;
    /**
     * Static and reassigned from the application context on each getInstance call, which is the
     * only way to reach the instance, so it is set before any other method runs.
     */
    private static Context mContext;

    private AppUpdateEvent() {
    }

    public static AppUpdateEvent getInstance() {
        mContext = NetMettingApplication.getAppContext();
        return instance;
    }

    public void setCheckUpdateListener(CheckListener listener) {
        this.mListener = listener;
    }

    /**
     * The SDK reports the result by calling onCheckUpdateCallback on this object, so a listener
     * should be set before this call.
     */
    public void checkUpdateApp() {
        /* 第一个参数为context，第二个是回调接口 */
        BDAutoUpdateSDK.cpUpdateCheck(mContext, this);
    }

    /**
     * 下载App
     *
     * @param info App 信息
     */
    public void updateApp(AppUpdateInfo info) {
        // A null info starts nothing, and no start, fail or other event is sent.
        if (null != info) {
            // 下载新版本
            BDAutoUpdateSDK.cpUpdateDownload(mContext, info, new MyUpdateDownLoad());
        }
    }

    /**
     * 安装App
     *
     * @param path App下载路径
     */
    public void installApk(String path) {
        // 安装新版本
        BDAutoUpdateSDK.cpUpdateInstall(mContext, path);
    }

    @Override
    public void onCheckUpdateCallback(final AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall installInfo) {
        // Without a listener the version code is not stored either.
        if (mListener == null) return;

        // Only both values being null means no update; either one alone counts as an update, e.g.
        // only installInfo present gives checkInfo(true, null, installInfo) and stores no version
        // code.
        if (appUpdateInfo == null && installInfo == null) {//当前已经是最高版本
            mListener.checkInfo(false, null, null);
        } else {//存在新版本
            if (null != appUpdateInfo) {
                // The code is saved as text, e.g. 42 becomes "42".
                SharePreferences.getIns().putAppVersionCode(appUpdateInfo.getAppVersionCode() + "");
            }
            mListener.checkInfo(true, appUpdateInfo, installInfo);
        }
    }

    /**
     * A new instance is passed for each download; start sets the ConfigApp downloading flag true,
     * while stop, complete and fail set it false, and each callback sends its matching
     * TYPE_UPDATE_* event.
     */
    private class MyUpdateDownLoad implements CPUpdateDownloadCallback {
        @Override
        public void onDownloadComplete(String apkPath) {
            Log.i(TAG, "onDownloadComplete arg0 : " + apkPath);
            // A non-empty path also sets the stored new-app flag to true through addNewAppPath.
            addNewAppPath(apkPath);
            ConfigApp.setUpdateLoadingAppFlag(false);//是否正在下载标记
            sendMsg(EventBusType.OnUpdateListener.TYPE_UPDATE_COMPLETE, apkPath, null);

            // The install prompt goes out after the completion event has been posted.
            startUpdateActivityDialog();
        }

        @Override
        public void onFail(Throwable error, String errorMsg) {
            //下载失败的逻辑,errorMsg为错误信息
            Log.i(TAG, "onFail arg1 : " + errorMsg);
            // Passing an empty path stores the new-app flag as false.
            addNewAppPath("");
            ConfigApp.setUpdateLoadingAppFlag(false);//是否正在下载标记

            sendMsg(EventBusType.OnUpdateListener.TYPE_UPDATE_FAIL, errorMsg, error);
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            //percent为进度条，rcvLen为下载到本地的文件大小，fileSize为此文件的文件总大小
            Log.i(TAG, "onPercent percent : " + percent + "   rcvLen : " + rcvLen + "  fileSize : " + fileSize);

            // Kept so getPercent can report progress to readers that missed the event.
            setPercent(percent);
            // The percent travels as the extra object, with a null message.
            sendMsg(EventBusType.OnUpdateListener.TYPE_UPDATE_PERCENT, null, percent);
        }

        @Override
        public void onStart() {
            Log.i(TAG, "onStart...");
            ConfigApp.setUpdateLoadingAppFlag(true);
            sendMsg(EventBusType.OnUpdateListener.TYPE_UPDATE_START, null, null);
        }

        @Override
        public void onStop() {
            Log.i(TAG, "onStop...");
            ConfigApp.setUpdateLoadingAppFlag(false);
            sendMsg(EventBusType.OnUpdateListener.TYPE_UPDATE_STOP, null, null);

        }

    }

    /**
     * The flag is derived from the path, so an empty or null path records no new app and any other
     * text records one.
     */
    public void addNewAppPath(String path) {
        SharePreferences.getIns().putNewAppPath(path);
        SharePreferences.getIns().putNewAppFlag(!TextUtils.isEmpty(path));
    }

    /**
     * Forwards the type, text and extra payload unchanged to RtSDKLive's event bus.
     */
    private void sendMsg(int flag, String msg, Object extra) {
        RtSDKLive.getInstance().sendEventBusMessage(flag, msg, extra);
    }

    public int getPercent() {
        return mPercent;
    }

    public void setPercent(int mPercent) {
        this.mPercent = mPercent;
    }

    /**
     * 开始更新
     */
    public void startUpdateActivityDialog() {
        // The prompt is not shown here but posted as a TYPE_APP_DIALOG_SHOW event, and the type
        // string tags which dialog the receiver should show; the positive button gets the cancel
        // text and the negative one the ok text.
        AppDialogMessage msg = new AppDialogMessage();
        msg.setTitle(mContext.getString(R.string.update_dialog_title));
        msg.setMessage(mContext.getString(R.string.update_has_download_install_tips));
        msg.setPositiveStr(mContext.getString(R.string.cancel));
        msg.setNegativeStr(mContext.getString(R.string.ok));
        msg.setType("APP_UPDATE_DIALOG_TYPE_9");
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.AppDialogType.TYPE_APP_DIALOG_SHOW, null, msg);
    }


    //检查是否有新版本:true---有新版本
    public interface CheckListener {
        /**
         * flag is true when an update exists; when it is false both info arguments are null.
         */
        void checkInfo(boolean flag, AppUpdateInfo info, AppUpdateInfoForInstall installInfo);
    }

    //下载状态
    public interface DownloadListener {
        void onStart();
        void onStop();
        void onPercent(int percent, long rcvLen, long fileSize);
        void onDownloadComplete(String apkPath);
        void onFail(Throwable error, String errorMsg);
    }
}
