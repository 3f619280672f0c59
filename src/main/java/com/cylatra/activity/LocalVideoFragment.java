/*
 * Shows the device camera preview in a LocalVideoView and drives it from EventBus events: the PC
 * side opening or closing the camera, page moves, going to the foreground or background, camera
 * switching, and permission results. Local preview state (isLocalCameraOpen) is tracked separately
 * from broadcasting through RtSDKLive, and isPcCameraOpen records the PC side's request. Moving to
 * the first page schedules a delayed close through the Handler, which is skipped if the PC side
 * opened the camera meanwhile. Moving to the second page cancels that close and opens the preview.
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.cylatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.room.RTRoom;
import com.gensee.room.RtSdk;
import com.gensee.videoparam.IVideoCoreInterface;
import com.gensee.videoparam.VideoParam;
import com.gensee.view.LocalVideoView;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.AppDialogMessage;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

public class LocalVideoFragment extends Fragment{


    private LocalVideoView mLocalVideo;
    private TextView mTips;
    private RtSDKLive mRtSdkLive;
    private RtSdk mRtSdk;
    private Context mContext;
    /**
     * isLocalCameraOpen follows open and close. isPcCameraOpen follows the open and close camera
     * events. isCurrentSecondPage follows the page move events.
     */
    private boolean isLocalCameraOpen,isPcCameraOpen,isCurrentSecondPage;
    private final static int FLAG_HANDLER_CLOSE = 0x1001;//closes the local camera unless the PC side has opened it
    /**
     * Delay in milliseconds between reaching the first page and the local preview closing.
     */
    private final static int FLAG_HANDLER_CLOSE_DELAY_MILLIS = 3000;
    private final static String TAG = "LocalVideoFragment";
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_HANDLER_CLOSE:
                    if (!isPcCameraOpen){
                        close();
                        Log.i(TAG, "close camera ....");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private boolean isBack;
    /*
    *camera enabled flag
    * */
    private int mCameraOpenFlag = 0;//0:disabled,1:enabled,2:enabled and broadcasting toast shown

    /*
    *camera authority flag
    * */
    private boolean isCameraPermission;

    /**
     * -1 means no camera has been chosen yet. Afterward it holds INDEX_CAMERA_BACK (0) or
     * INDEX_CAMERA_FRONT (1), and the switch event toggles between them.
     */
    private int mCameraIndex = -1;
    private final static int INDEX_CAMERA_FRONT = 1;
    private final static int INDEX_CAMERA_BACK = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
        // The hosting activity is kept for resource lookups in event handlers.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_local_fragment,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTips = (TextView)view.findViewById(R.id.video_broadcasting_tips);
        mTips.setVisibility(View.GONE);
        mLocalVideo = (LocalVideoView)view.findViewById(R.id.video_local);
        mLocalVideo.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        mRtSdkLive = RtSDKLive.getInstance();
        mRtSdk = mRtSdkLive.getRtSDK();
        checkCameraPermission();

    }

    private void open(){
        // Width, height and frame rate come from saved room settings, with 0 as the default when a
        // setting is absent.
        int videoW = RTRoom.getIns().OnSettingQuery("save.video.width", 0);
        int videoH = RTRoom.getIns().OnSettingQuery("save.video.height", 0);
        int videoFPS = RTRoom.getIns().OnSettingQuery("save.video.fps", 0);

        // The first open picks the front camera (1) when switching is supported and the back
        // camera (0) otherwise. Later opens reuse the stored index.
        if (mCameraIndex == -1) {
            mCameraIndex = mLocalVideo.isCameraSwitchEnable() ? INDEX_CAMERA_FRONT : INDEX_CAMERA_BACK;
        }

        final VideoParam videoParam = new VideoParam(videoW, videoH, videoFPS, mCameraIndex);
        // The callback does nothing on its own: size and id saves are ignored, and getCameraId and
        // sendVideoData return 0.
        mLocalVideo.open(videoParam, new IVideoCoreInterface() {
            @Override
            public void setVideoSize(Context context, int width, int height) {

            }

            @Override
            public int getCameraId() {
                return 0;
            }

            @Override
            public void saveCameraId(int cameraId) {

            }

            @Override
            public int sendVideoData(byte[] bytes, VideoParam videoParam) {
                return 0;
            }
        });
        // The open flag is set without checking whether the view's open succeeded.
        isLocalCameraOpen = true;

    }

    /**
     * With true, it makes sure the preview is running, starts broadcasting, and shows the
     * broadcast tips when permission is held. With false, it stops broadcasting and closes the
     * preview, but reopens it when the second page is showing so the user still sees their camera.
     */
    private void open(boolean isPcOpen){
        if (isPcOpen){
            if (!isLocalCameraOpen){
                open();
            }
            mRtSdkLive.openCamera();
            // The flag is 1 only right after an open-camera event. Raising it to 2 means later
            // open(true) calls, such as returning to the foreground, do not repeat the toast.
            if (mCameraOpenFlag == 1) {
                if (isCameraPermission){
                    mCameraOpenFlag++;
                    Toast.makeText(getActivity(), getResources().getString(R.string.video_opened_broadcasting_info), Toast.LENGTH_LONG).show();
                }
            }
            mLocalVideo.requestFocus();
            if (isCameraPermission){
                mTips.setVisibility(View.VISIBLE);
            }
        }else {
            mRtSdkLive.closeCamera();
            if (!isCurrentSecondPage){
                close();
            }
            // The preview is reopened only when the view reports it closed and the second page is
            // current.
            if (mLocalVideo.close()){
                if (isCurrentSecondPage){
                    open();
                    Log.i(TAG,"PC端关闭摄像头,又打开本地");
                }            }
            Log.i(TAG,"PC端关闭摄像头,没有打开");
            mTips.setVisibility(View.GONE);
        }

    }

    private void close(){
       // The open flag becomes false only when the view's close returns true. Otherwise the
       // preview is still treated as open.
       isLocalCameraOpen = !mLocalVideo.close();
    }

    /**
     * 这里必须是public的。
     * EventBus消息监听
     *
     * @param obj
     * */
    public void onEventMainThread(EventBusObject obj){

        switch (obj.getType()){
            case EventBusType.TYPE_VIDEO_OPEN_CAMERA:
                //通过EventBus获取摄像头可用状态
                mCameraOpenFlag = 1;
                removeHandlerMessage(FLAG_HANDLER_CLOSE);
                isPcCameraOpen = true;
                open(true);
                break;
            case EventBusType.TYPE_VIDEO_CLOSE_CAMERA:
                //通过EventBus获取摄像头禁用状态
                closeWindowCamera();
                mCameraOpenFlag = 0;
                isPcCameraOpen = false;
                open(false);
                break;
            case EventBusType.TYPE_VIDEO_LOCAL_FRAGMENT_MORE_VIEW:
                    // The stored index is toggled to match the view's switch. For example, 0
                    // becomes 1, so a later open uses the front camera.
                    if (mCameraIndex == INDEX_CAMERA_BACK){
                        mCameraIndex = INDEX_CAMERA_FRONT;
                    }else{
                        mCameraIndex = INDEX_CAMERA_BACK;
                    }
                    mLocalVideo.doCameraSwitch();
                break;
            case EventBusType.PageViewType.TYPE_MOVE_CURRENT_FLYING:
                //通过EventBus获取当前页面状态
                isCurrentSecondPage = true;

                removeHandlerMessage(FLAG_HANDLER_CLOSE);
                Log.i(TAG,"TYPE_MOVE_OTHER_PAGE  removeHandlerMessage..");
                // The preview opens only when it is not already open, either from the PC side or
                // locally, which avoids opening it twice.
                if (!isPcCameraOpen && !isLocalCameraOpen) {
                    open();
                    Log.i(TAG,"open camera ....");
                }
                break;
            case EventBusType.PageViewType.TYPE_MOVE_FIRST_PAGE:
                isCurrentSecondPage = false;
                // Schedules the close 3000 ms ahead. A later move to the second page, or an
                // open-camera event, cancels it.
                sendHandlerMessage(FLAG_HANDLER_CLOSE, FLAG_HANDLER_CLOSE_DELAY_MILLIS);
                break;
            case EventBusType.OnBackToFont.TYPE_IS_FONT:
                isBack = false;
                // Broadcasting resumes only if the PC side had the camera open. open(true) also
                // reopens the preview that onStop closed.
                if(isPcCameraOpen) {
                    open(true);
                }
                break;
            case EventBusType.OnBackToFont.TYPE_IS_BACK:
                isBack = true;
                break;
            case EventBusType.OnPermission.TYPE_CAMERA_NO_PERMISSION:
                // Clearing the permission flag suppresses the broadcasting toast and the tips in
                // open(true). The dialog is requested with the event's text and an OK button.
                isCameraPermission = false;
                startDialogActivity(obj.getStrInfo(),mContext.getResources().getString(R.string.ok), "DIALOG_COMMON");
                break;
            case EventBusType.OnPermission.TYPE_CAMERA_DIALOG_FINISH:
                isCameraPermission = true;
                break;
            default:
                break;
        }
    }

    private void sendHandlerMessage(int what, long delay) {
        // Any pending message of the same kind is removed first, so only one close is ever queued
        // and its delay restarts. For example, two first-page moves 2 s apart close the preview 3
        // s after the second one.
        removeHandlerMessage(what);
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        mHandler.sendMessageDelayed(msg, delay);
    }

    private void removeHandlerMessage(int what) {
        mHandler.removeMessages(what);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are passed to the view; any other orientation value leaves
        // it unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLocalVideo.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLocalVideo.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onResume() {
        // On every resume, a close request is sent to the window camera before super.onResume.
        closeWindowCamera();
        super.onResume();
    }

    private void closeWindowCamera(){
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnWindowAlert.TYPE_CLOSE_CAMERA,null,null);
    }
    @Override
    public void onStop() {
        // When the PC side has the camera, the local preview is released on stop and the window
        // camera is asked to open with the current camera index.
        if (isPcCameraOpen) {
            close();
            RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnWindowAlert.TYPE_OPEN_CAMERA,null, mCameraIndex);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void startDialogActivity(String msg, String positive,String type) {
        // The dialog is not shown here. The message, button text and type are packed into an
        // AppDialogMessage and posted through RtSDKLive as a show-dialog event.
        AppDialogMessage message = new AppDialogMessage();
        message.setMessage(msg);
        message.setPositiveStr(positive);
        message.setType(type);
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.AppDialogType.TYPE_APP_DIALOG_SHOW, null, message);
    }

    private void checkCameraPermission() {
    }


}
