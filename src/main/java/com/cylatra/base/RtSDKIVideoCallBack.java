/*
 * Receives video callbacks from the SDK. Frame rendering, activation and join are passed to the
 * OnVideoDataCallBack given at construction. Camera changes, join confirm, leave and main-screen
 * changes become EventBusObject messages that this class builds and posts itself on the default
 * EventBus. Join and leave also add and remove the user's id in VideoCameraManager, and the latest
 * main-screen user id is kept in mActiveId.
 */
package com.cylatra.base;

import com.gensee.callback.IVideoCallBack;
import com.gensee.routine.UserInfo;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.VideoCameraManager;
import com.cylatra.utils.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Describe:视频交互回调接口
 */
public class RtSDKIVideoCallBack implements IVideoCallBack {

    private static final String TAG = "RtSDKIVideoCallBack";
    /**
     * May be null; frames, activation and join then reach no listener, but the logging, events and
     * VideoCameraManager updates still happen.
     */
    private OnVideoDataCallBack callBack;

    public interface OnVideoDataCallBack {
        void onVideoDataRender(long userId, int w, int h, int displayMode, float imageRatio, byte[] imageData);

        void onVideoActived(UserInfo userInfo, boolean bActived);

        void onVideoJoin(UserInfo userInfo);
    }

    // 当前主屏UID
    private long mActiveId;

    public RtSDKIVideoCallBack(OnVideoDataCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 当用户别激活或者取消激活回调接口。用户被激活，表示开启了摄像头或者屏幕分享。
     *
     * @param userInfo
     * @param bActived true激活，false不激活。
     */
    @Override
    public void onVideoActived(UserInfo userInfo, boolean bActived) {
        if (callBack != null) {
            callBack.onVideoActived(userInfo, bActived);
        }
        // userInfo.getId() is read after the listener call, so a null userInfo throws here after
        // the listener has already run.
        Log(TAG, "onVideoActived:" + bActived + " id : " + userInfo.getId());
    }

    /**
     * 视频采集设备是否可用,摄像头可以用
     *
     * @param available 视频是否可用,available等于true可用，否则不可用。
     */
    @Override
    public void onVideoCameraAvailiable(boolean available) {
        Log(TAG, "onVideoCameraAvailiable:" + available);
    }

    /**
     * 摄像头打开
     */
    @Override
    public void onVideoCameraOpened() {
        Log(TAG, "onVideoCameraOpened");
        sendEventBusMessage(EventBusType.TYPE_VIDEO_OPEN_CAMERA, null, null);
    }

    /**
     * 摄像头关闭
     */
    @Override
    public void onVideoCameraClosed() {
        Log(TAG, "onVideoCameraClosed");
        sendEventBusMessage(EventBusType.TYPE_VIDEO_CLOSE_CAMERA, null, null);
    }

    /**
     * 渲染视频
     *
     * @param userId      视频所属用户的id
     * @param w           渲染宽
     * @param h           渲染高
     * @param displayMode 渲染模式，browser_fit：保持宽高比，全屏显示。browser_orignial：原始大小显示，超出范围不显示。
     * @param imageRatio  推流端的原始宽高比
     * @param imageData   渲染的数据。
     */
    @Override
    public void onVideoDataRender(long userId, int w, int h, int displayMode, float imageRatio, byte[] imageData) {
        if (callBack != null) {
            callBack.onVideoDataRender(userId, w, h, displayMode, imageRatio, imageData);
        }
    }

    /**
     * 视频加入回调
     *
     * @param userInfo
     */
    @Override
    public void onVideoJoin(UserInfo userInfo) {
        if (callBack != null) {
            callBack.onVideoJoin(userInfo);
        }
        Log(TAG, "onVideoJoin:" + userInfo.getId());
        // This runs after the listener, so the listener sees the join before the id is in
        // VideoCameraManager.
        VideoCameraManager.getInstance().add(userInfo.getId());
    }

    /**
     * 加入视频返回结果
     *
     * @param ret
     */
    @Override
    public void onVideoJoinConfirm(boolean ret) {
        Log(TAG, "onVideoJoinConfirm : " + ret);
        // A failed join is only logged, and no event is posted.
        if (ret) {
            sendEventBusMessage(EventBusType.OnVideoCallBack.TYPE_VIDEO_JOIN_CONFIRM, null, null);
        }
    }

    /**
     * 用户退出
     *
     * @param userId
     */
    @Override
    public void onVideoLeave(long userId) {
        // The event goes out before the id is removed from VideoCameraManager; the long id is
        // boxed to a Long in the object slot.
        sendEventBusMessage(EventBusType.TYPE_VIDEO_LEAVE, null, userId);

        Log(TAG, "onVideoLeave id:" + userId);
        VideoCameraManager.getInstance().removeId(userId);
    }

    /**
     * 主屏换人的时候
     *
     * @param userInfo
     */
    @Override
    public void onVideoDisplay(UserInfo userInfo) {
        // mActiveId is written only here and is used only for the log line and as the event
        // payload.
        mActiveId = userInfo.getId();
        Log(TAG, "onVideoDisplay id : " + mActiveId);

        sendEventBusMessage(EventBusType.TYPE_VIDEO_NOT_MYSLEF_ID_DISPLAY, null, mActiveId);
    }

    /**
     * 主屏有人退出
     *
     * @param userId
     */
    @Override
    public void onVideoUndisplay(long userId) {
        Log(TAG, "onVideoUndisplay:" + userId);
        sendEventBusMessage(EventBusType.TYPE_VIDEO_NOT_MYSLEF_ID_UNDISPLAY, null, userId);
    }

    /**
     * Public, so other code can post messages in the same shape: a type, optional text and an
     * optional object. Delivery follows the default EventBus rules for each subscriber.
     */
    public void sendEventBusMessage(int type, String info, Object o) {
        EventBusObject object = new EventBusObject();
        object.setType(type);
        object.setStrInfo(info);
        object.setObj(o);
        EventBus.getDefault().post(object);
    }

    private void Log(String tag, String strMsg) {
        LogUtils.i(tag, strMsg);
    }

}
