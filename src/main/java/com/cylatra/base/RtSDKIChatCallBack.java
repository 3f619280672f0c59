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
     * @param l
     * @param s
     * @param s1
     */
    @Override
    public void onChatToPersion(long l, String s, String s1) {
        Log(TAG, "onChatToPersion  userId:" + l + "  msg:" + s + "  richText:" + s1);
    }

    /**
     * 接收到别人发过来的消息
     *
     * @param userInfo
     * @param s
     * @param s1
     */
    @Override
    public void onChatWithPersion(UserInfo userInfo, String s, String s1) {
        Log(TAG, "onChatWithPersion  userInfo:" + userInfo + "  msg:" + s + "  richText:" + s1);
        // The third argument is posted as the text of event 2006, not the plain message s.
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.ChatModeType.TYPE_CHAT_ON_PRIVATE, s1, null);
    }

    /**
     * 收到聊天的回调
     *
     * @param userInfo
     * @param msg
     * @param s
     */
    @Override
    public void onChatWithPublic(UserInfo userInfo, String msg, String s) {
        // userInfo is dereferenced here for its id, so this method expects a non-null sender.
        Log(TAG, "onChatWithPublic userInfo:" + userInfo + "  id:" + userInfo.getId() + "  msg:" + msg + "  richText:" + s);
        // Like the private path, this forwards the third argument rather than msg.
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC, s, null);
    }

    private void Log(String tag, String strMsg) {
        LogUtils.i(tag, strMsg);
    }

}
