/*
 * Receives audio callbacks from the SDK and turns join success, mic changes and speaker changes
 * into RtSDKLive event bus messages without payload; the remaining callbacks are only logged or
 * ignored. When the SDK asks, it hands back the context given to the constructor.
 */
package com.cylatra.base;

import android.content.Context;

import com.gensee.callback.IAudioCallBack;
import com.cylatra.entity.EventBusType;
import com.cylatra.utils.LogUtils;

/**
 * Describe:音频交互回调接口
 */
public class RtSDKIAudioCallBack implements IAudioCallBack {
    private static final String TAG = "RtSDKIAudioCallBack";

    private Context mContext;

    public RtSDKIAudioCallBack(Context context) {
        this.mContext = context;
    }

    /**
     * 语音加入返回结果
     *
     * @param ret
     */
    @Override
    public void onAudioJoinConfirm(boolean ret) {
        Log(TAG, "onAudioJoinConfirm:" + ret);
        // A failed join is only logged and no event is posted, so subscribers hear nothing about
        // it.
        if (ret) {
            RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_AUDIO_JOIN_CONFIRM, null, null);
        }
    }

    /**
     * 音浪，返回值是音频均方根值
     *
     * @param level
     */
    @Override
    public void onAudioLevel(int level, long id) {
    }

    @Override
    public void onAudioMicAvailable(boolean available) {
        Log(TAG, "onAudioMicAvailable:" + available);
    }

    /**
     * mic 关闭
     */
    @Override
    public void onAudioMicClosed() {
        Log(TAG, "onAudioMicClosed...");
        // Mic open and close are reported with the TYPE_VIDEO_ mic constants, so subscribers must
        // listen for those rather than an audio-named type.
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_VIDEO_CLOSE_MIC, null, null);
    }

    /**
     * mic 开启
     */
    @Override
    public void onAudioMicOpened() {
        Log(TAG, "onAudioMicOpened...");
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_VIDEO_OPEN_MIC, null, null);
    }

    /**
     * 喇叭 关闭
     */
    @Override
    public void onAudioSpeakerClosed() {
        Log(TAG, "onAudioSpeakerClosed...");
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_AUDIO_CLOSE_SPEAKER, null, null);
    }

    /**
     * 喇叭 打开
     */
    @Override
    public void onAudioSpeakerOpened() {
        Log(TAG, "onAudioSpeakerOpened...");
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_AUDIO_OPEN_SPEAKER, null, null);
    }

    @Override
    public Context onGetContext() {
        // Returns the constructor's context unchanged; it is null if null was passed in.
        return mContext;
    }

    private void Log(String tag, String strMsg) {
        LogUtils.i(tag, strMsg);
    }
}
