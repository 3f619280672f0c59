/*
 * Receives application-sharing callbacks from the SDK. Frame data goes straight to the
 * OnAsDataCallBack given at construction. Begin, end and join-confirm are turned into event bus
 * messages through RtSDKLive, with no string or object payload.
 */
package com.cylatra.base;

import com.gensee.callback.IAsCallBack;
import com.cylatra.entity.EventBusType;
import com.cylatra.utils.LogUtils;

/**
 * Describe: 应用共享回调
 */
public class RtSDKIAsCallBack implements IAsCallBack {
    private static final String TAG = "RtSDKIAsCallBack";
    /**
     * May be null; incoming frames are then dropped without error.
     */
    private OnAsDataCallBack callBack;

    public RtSDKIAsCallBack(OnAsDataCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onAsData(byte[] bytes, int width, int height) {
        if (callBack != null) {
            callBack.onAsData(bytes, width, height);
        }
    }

    @Override
    public void onAsBegin(long l) {
        Log(TAG, "onAsBegin id : " + l);
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_BROADCASTING_BEGIN_CALL_BACK, null, null);
    }

    @Override
    public void onAsEnd() {
        Log(TAG, "onAsEnd...");
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_BROADCASTING_END_CALL_BACK, null, null);
    }

    @Override
    public void onAsJoinConfirm(boolean b) {
        // The join-confirm event is posted whether the join succeeded or not; the result reaches
        // only the log.
        Log(TAG, "onAsJoinConfirm ret : " + b);
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_AS_DATA_JOIN_CONFIRM, null, null);
    }

    public interface OnAsDataCallBack {
        void onAsData(byte[] bytes, int width, int height);
    }

    private void Log(String tag, String strMsg) {
        LogUtils.i(tag, strMsg);
    }

}
