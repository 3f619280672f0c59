package com.cylatra.base;

import com.gensee.callback.IChatCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;
import com.cylatra.entity.EventBusType;
import com.cylatra.utils.LogUtils;

/**
 * Describe:IChat代理
 */

public class RtSDKIChatCallBack implements IChatCallBack {
    private static final String TAG = "RtSDKIChatCallBack";

    @Override
    public void onChatCensor(long l, String s) {

    }

    /**
     * true表示接受聊天，false 未接受聊天
     *
     * @param bEnabled
     */
    @Override
    public void onChatEnable(boolean bEnabled) {
        Log(TAG, "onChatEnable :" + bEnabled);
    }

    /**
     * 加入聊天返回结果
     *
     * @param b
     */
    @Override
    public void onChatJoinConfirm(boolean b) {
        Log(TAG, "onChatJoinConfirm :" + b);

    }

    /**
     * Censor notices and incoming ChatMsg objects are ignored here.
     */
    @Override
    public void onChatMessage(ChatMsg chatMsg) {

    }

    /**
     * 聊天对某个人回调
     *
     * @param userId
     * @param msg
     * @param richText
     */
    @Override
    public void onChatToPersion(long userId, String msg, String richText) {
        Log(TAG, "onChatToPersion  userId:" + userId + "  msg:" + msg + "  richText:" + richText);
    }

    /**
     * 接收到别人发过来的消息
     *
     * @param userInfo
     * @param msg
     * @param richText
     */
    @Override
    public void onChatWithPersion(UserInfo userInfo, String msg, String richText) {
        Log(TAG, "onChatWithPersion  userInfo:" + userInfo + "  msg:" + msg + "  richText:" + richText);
        // The third argument is posted as the text of event 2006, not the plain message msg.
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.ChatModeType.TYPE_CHAT_ON_PRIVATE, richText, null);
    }

    /**
     * 收到聊天的回调
     *
     * @param userInfo
     * @param msg
     * @param richText
     */
    @Override
    public void onChatWithPublic(UserInfo userInfo, String msg, String richText) {
        // userInfo is dereferenced here for its id, so this method expects a non-null sender.
        Log(TAG, "onChatWithPublic userInfo:" + userInfo + "  id:" + userInfo.getId() + "  msg:" + msg + "  richText:" + richText);
        // Like the private path, this forwards the third argument rather than msg.
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC, richText, null);
    }

    private void Log(String tag, String strMsg) {
        LogUtils.i(tag, strMsg);
    }

}
