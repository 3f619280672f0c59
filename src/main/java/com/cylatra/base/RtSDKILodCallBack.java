/*
 * Receives live-on-demand playback callbacks from the SDK. Start and stop update the shared lod
 * flag in InitializationEvent and then post an RtSDKLive event. Pause posts an event without
 * touching the flag. Add, fail, remove and skip are only logged, and playing is ignored.
 */
package com.cylatra.base;

import com.gensee.callback.ILodCallBack;
import com.gensee.routine.LiveodItem;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.InitializationEvent;
import com.cylatra.utils.LogUtils;

/**
 * Describe:中间代理类
 */

public class RtSDKILodCallBack implements ILodCallBack {
    private static final String TAG = "RtSDKILodCallBack";

    @Override
    public void onLodAdd(LiveodItem liveodItem) {
        Log(TAG, "onLodAdd ..");
    }

    @Override
    public void onLodFailed(String s) {
        Log(TAG, "onLodFailed ..." + s);
    }

    @Override
    public void onLodPause(LiveodItem liveodItem) {
        Log(TAG, "onLodPause ...");
        // Pause leaves the lod flag as it was, so code that reads the flag still sees playback as
        // active.
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnLodCallBack.TYPE_LOD_PAUSE, null, null);
    }

    @Override
    public void onLodPlaying(LiveodItem liveodItem) {
    }

    @Override
    public void onLodRemove(String id) {
        Log(TAG, "onLodRemove ..." + id);
    }

    @Override
    public void onLodSkip(LiveodItem liveodItem) {
        Log(TAG, "onLodSkip ...");
    }

    @Override
    public void onLodStart(LiveodItem liveodItem) {
        Log(TAG, "onLodStart ...");
        // The flag changes before the event is posted, so a subscriber that reads it while
        // handling start or stop sees the new value.
        InitializationEvent.getInstance().setLod(true);

        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnLodCallBack.TYPE_LOD_START, null, null);
    }

    @Override
    public void onLodStop(LiveodItem liveodItem) {
        Log(TAG, "onLodStop ...");
        InitializationEvent.getInstance().setLod(false);

        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnLodCallBack.TYPE_LOD_STOP, null, null);
    }

    private void Log(String tag, String strMsg) {
        LogUtils.i(tag, strMsg);
    }
}
