/*
 * Acts as a single shared hub between the live SDK and the chat UI. SDK chat callbacks, locally
 * sent messages and system or broadcast text are turned into PrivateMessage, PublicMessage or
 * SysMessage objects stamped with the current time. updateMessage appends each one to chatMsgList,
 * starts ChatMsgThread if none is running and wakes it. The thread drains the list into MsgQueue
 * at most once per NEW_DELAY_TIME. Alongside this the class keeps the joined-user list, per-user
 * flags, a phone-user map, the chat mode and an enable flag that decides whether sends reach the
 * SDK. release stops the thread and clears and closes MsgQueue.
 */
package com.cylatra.holder.chat.impl;

import com.gensee.callback.IChatCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusType;
import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.entity.chat.PrivateMessage;
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.entity.chat.SysMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatImpl implements IChatCallBack, RtSDKLive.OnSysMsgListener {
    /**
     * 获得所有用户列表
     */
    private List<UserInfo> users = new ArrayList<UserInfo>();
    /**
     * 用户标记集合
     */
    private HashMap<Long, Boolean> userMap = new HashMap<Long, Boolean>();
    /**
     * 手机用户集合
     */
    private HashMap<Long, UserInfo> phoneUserMap = new HashMap<Long, UserInfo>();

    public void setOnSysMsgListener() {
        // Registers this singleton as RtSDKLive's system-message listener, so onSysMsg,
        // onBraodcastMsg and onChatMode can reach it.
        RtSDKLive.getInstance().setOnSysMsgListener(this);
    }

    /**
     * 聊天模式
     */
    private int nSiteChatMode;

    public int getSiteChatMode() {
        return nSiteChatMode;
    }

    public List<UserInfo> getUsers() {
        return users;
    }
    public HashMap<Long, Boolean>  getUserMap() {
        return userMap;
    }
    public HashMap<Long, UserInfo>  getPhoneUser() {
        return phoneUserMap;
    }
    public void setPhoneUser(HashMap<Long, UserInfo> phoneUser) {
        phoneUserMap=phoneUser;
    }
    public void clearUserPhoneMap(){
        phoneUserMap.clear();
    }

    public interface OnChatTopMsgTipListener {

        void onPrivateMsg(String text);
        void onBraodcastMsg(String text);
    }

    public interface OnMsgBottomListener{
        void onPrivateMsg(UserInfo userInfo);

        void onChatMode(int nChatMode);
    }



    private OnChatTopMsgTipListener onTopMsgTipListener;
    private OnMsgBottomListener onMsgBottomListener;

    public void setOnTopMsgTipListener(
            OnChatTopMsgTipListener onTopMsgTipListener) {
        this.onTopMsgTipListener = onTopMsgTipListener;
    }

    public void setOnMsgBottomListener(OnMsgBottomListener onMsgBottomListener) {
        this.onMsgBottomListener = onMsgBottomListener;
    }

    /**
     * Minimum gap in milliseconds between two batches that handleMsg hands to MsgQueue.
     */
    public static final int NEW_DELAY_TIME = 1000;

    /**
     * Eagerly created singleton; the private constructor means getInstance is the only way to
     * reach it.
     */
    private static final ChatImpl instance = new ChatImpl();

    public static ChatImpl getInstance() {
        return instance;
    }

    private ChatImpl() {
    }

    public void onChatJoinConfirm(boolean bRet) {
    }

    public void onChatMessage(ChatMsg msg) {
        // Rebuilds a UserInfo from the sender fields. Type 0 is routed as public and 2 as private,
        // while type 1 and any other value are dropped.
        msg.getId();
        String senderName = msg.getSender();
        long senderId = msg.getSenderId();
        int role = msg.getSenderRole();
        String text = msg.getContent();
        String richText = msg.getRichText();

        UserInfo userInfo = new UserInfo();
        userInfo.setId(senderId);
        userInfo.setName(senderName);
        userInfo.setRole(role);
        switch (msg.getChatMsgType()) {
            case 0:
                onChatWithPublic(userInfo, text, richText);
                break;
            case 1:
                break;
            case 2:
                onChatWithPersion(userInfo, text, richText);
                break;
        }
    }

    public void onChatWithPersion(UserInfo userInfo, String msg, String richText) {
        // Incoming private message: the receiver is the local user, falling back to id 0 and an
        // empty name when the SDK has none. The message is queued first, then the event is posted,
        // the sender's flag is set, and the top and bottom listeners are told.
        PrivateMessage message = new PrivateMessage();
        message.setText(msg);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(userInfo.getId());
        message.setRich(richText);
        message.setReceiveUserId(null == RtSDKLive.getInstance().getSelfUserInfo() ? 0 :
                RtSDKLive.getInstance().getSelfUserInfo().getId());
        message.setSendUserName(userInfo.getName());
        message.setReceiveName(null == RtSDKLive.getInstance().getSelfUserInfo() ? "" :
                RtSDKLive.getInstance().getSelfUserInfo().getName());
        updateMessage(message);
        // 消息
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.ChatModeType.TYPE_CHAT_ON_PRIVATE, richText, null);
        updateUserMap(userInfo.getId(), false);
        if (null != onTopMsgTipListener && null != userInfo) {
            onTopMsgTipListener.onPrivateMsg(userInfo.getName());
        }
        if (null != onMsgBottomListener && null != userInfo) {
            onMsgBottomListener.onPrivateMsg(userInfo);
        }

    }

    public void onChatWithPublic(UserInfo userInfo, String msg, String richText) {
        // A receiver id of -1 marks the message as public. setShowPublic(true) stays set until a
        // caller resets it.
        PublicMessage message = new PublicMessage();
        message.setText(msg);
        message.setRich(richText);
        message.setSendUserId(userInfo.getId());
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserName(userInfo.getName());
        message.setReceiveUserId(-1);
        updateMessage(message);
        setShowPublic(true);
        // 消息
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC, richText, null);
    }

    /**
     * chat 私聊 回调
     * @param userId
     * @param strText
     * @param richText
     */
    public void onChatToPersion(long userId, String strText, String richText) {
        // Outgoing private message: the sender is the local user, and the receiver's name comes
        // from the SDK user table, or is empty if the id is unknown.
        PrivateMessage message = new PrivateMessage();
        message.setText(strText);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(null == RtSDKLive.getInstance().getSelfUserInfo() ? 0 :
                RtSDKLive.getInstance().getSelfUserInfo().getId());
        message.setRich(richText);
        message.setReceiveUserId(userId);
        UserInfo userInfo = RtSDKLive.getInstance().getRtSDK().getUserById(userId);
        message.setReceiveName(null == userInfo ? "" : userInfo.getName());
        message.setSendUserName(null == RtSDKLive.getInstance().getSelfUserInfo() ? "" :
                RtSDKLive.getInstance().getSelfUserInfo().getName());
        updateMessage(message);
        // 消息
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.ChatModeType.TYPE_CHAT_ON_PRIVATE, richText, null);
        updateUserMap(userId, false);
    }

    /**
     * True while ChatMsgThread should keep looping; release clears it, and updateMessage starts a
     * new thread when it is false.
     */
    private AtomicBoolean bRunning = new AtomicBoolean(false);

    private Thread chatMsgThread = null;
    private List<AbsChatMessage> chatMsgList = new ArrayList<AbsChatMessage>();
    List<AbsChatMessage> selfList = new ArrayList<AbsChatMessage>();
    /**
     * waitLock pairs the wait in handleMsg with the notify in updateMessage, while objChatList
     * guards the adds to and drains of chatMsgList.
     */
    private Object waitLock = new Object();
    private Object objChatList = new Object();
    /**
     * Time of the last drain; starting at 0 lets the first handleMsg pass the throttle at once.
     */
    private long nStartTime = 0;

    public void onChatEnable(boolean bVal) {
        bChatEnable.set(bVal);
    }

    public void onChatCensor(long id, String content) {

    }
    /**
     * Synchronized so two callers arriving together cannot both see no running thread and start
     * two.
     */
    private synchronized void updateMessage(AbsChatMessage absChatMessage) {
        addMsg(absChatMessage);
        if (null == chatMsgThread || !bRunning.get()) {
            bRunning.set(true);
            chatMsgThread = new ChatMsgThread();
            chatMsgThread.start();
        }
        // Wakes handleMsg if it is blocked in waitLock.wait() on an empty list.
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    private class ChatMsgThread extends Thread {

        @Override
        public void run() {
            while (bRunning.get()) {
                handleMsg();
            }
        }
    }

    private void addMsg(AbsChatMessage msg) {
        synchronized (objChatList) {
            chatMsgList.add(msg);
        }
    }

    private List<AbsChatMessage> getAndClearMsgs() {
        List<AbsChatMessage> msg = null;
        synchronized (objChatList) {
            // Copy and clear happen under the same lock, so a message added by another thread
            // lands in either this batch or the next, never lost between them.
            msg = new ArrayList<AbsChatMessage>(chatMsgList);
            chatMsgList.clear();
        }
        if (null == msg) {
            msg = new ArrayList<AbsChatMessage>();
        }
        return msg;
    }

    /**
     * 新增 聊天 记录保存
     */
    private void handleMsg() {
        // Throttle: if the last drain was at 5000 ms and now is 5400, the 400 ms gap is below
        // 1000, so the thread sleeps 10 ms and returns; the run loop keeps retrying until 6000.
        long nEndTime = Calendar.getInstance().getTimeInMillis();
        long nTimelong = nEndTime - nStartTime;
        if (nTimelong >= NEW_DELAY_TIME) {
            nStartTime = nEndTime;
        } else {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
            return;
        }

        List<AbsChatMessage> msgList = null;

        synchronized (waitLock) {
            int nCount = chatMsgList.size();
            GenseeLog.d("ChatImpl", "handleMsg chat nCount = " + nCount);
            // nStartTime is already set when the list is empty, so the thread waits. If woken at
            // start+200 it returns, and the throttle holds the new batch until start+1000,
            // grouping messages that arrive in that window.
            if (nCount > 0) {
                msgList = getAndClearMsgs();
            } else {
                try {
                    waitLock.wait();
                } catch (InterruptedException e) {
                }
                return;
            }
        }
        if (null != msgList && msgList.size() > 0) {
            // The batch is handed to MsgQueue outside waitLock, so updateMessage's notify is not
            // held up by this call.
            MsgQueue.getIns().addMsgList(msgList);
        }
    }

    /**
     * Set through onChatEnable; while false, sends are only stored locally and never reach the
     * SDK.
     */
    private AtomicBoolean bChatEnable = new AtomicBoolean(true);
    /**
     * Starts at 1; both send methods do nothing at all for any other mode.
     */
    private AtomicInteger nChatMode = new AtomicInteger(1);

    /**
     * 发送公聊信息
     *
     * @param strText
     * @param richText
     */
    public void sendPublicMsg(String strText, String richText) {
        // Enabled sends go to the SDK. Disabled ones become a local PublicMessage with sender id 0
        // and empty name when there is no local user.
        if (nChatMode.get() == 1) {
            if (bChatEnable.get()) {
                RtSDKLive.getInstance().chatWithPublic(strText, richText);
            } else {
                PublicMessage message = new PublicMessage();
                message.setRich(richText);
                message.setText(strText);
                message.setSendUserId(null == RtSDKLive.getInstance().getSelfUserInfo() ? 0 :
                        RtSDKLive.getInstance().getSelfUserInfo().getId());
                message.setTime(Calendar.getInstance().getTimeInMillis());
                message.setSendUserName(null == RtSDKLive.getInstance().getSelfUserInfo() ? "" :
                        RtSDKLive.getInstance().getSelfUserInfo().getName());
                message.setReceiveUserId(-1);
                updateMessage(message);
            }
        }
    }

    /**
     * 私聊
     *
     * @param strText
     * @param richText
     * @param userId
     */
    public void sendPrivateMsg(String strText, String richText, long userId) {
        // Same gating as sendPublicMsg, but the local fallback uses sender id -1, not 0, when the
        // local user is unknown.
        if (nChatMode.get() == 1) {
            if (bChatEnable.get()) {
                RtSDKLive.getInstance().chatWithPersion(strText, richText, userId);
            } else {
                PrivateMessage message = new PrivateMessage();
                message.setText(strText);
                message.setRich(richText);
                message.setTime(Calendar.getInstance().getTimeInMillis());

                message.setReceiveUserId(userId);
                UserInfo userInfo = RtSDKLive.getInstance().getRtSDK().getUserById(userId);
                message.setReceiveName(null == userInfo ? "" : userInfo.getName());
                UserInfo selfUserInfo = RtSDKLive.getInstance().getSelfUserInfo();
                message.setSendUserId(null == selfUserInfo ? -1 : selfUserInfo.getId());
                message.setSendUserName(null == selfUserInfo ? "" : selfUserInfo.getName());

                updateMessage(message);
            }
        }
    }

    @Override
    public void onSysMsg(String sSysMsg) {
        // System text has no real sender, so -1 is used as the sender id, and the same string
        // fills both plain and rich text.
        SysMessage sysMessage = new SysMessage();
        sysMessage.setTime(Calendar.getInstance().getTimeInMillis());
        sysMessage.setSendUserId(-1);
        sysMessage.setRich(sSysMsg);
        sysMessage.setText(sSysMsg);
        updateMessage(sysMessage);

    }

    @Override
    public void onBraodcastMsg(String sSysMsg) {
        // A broadcast is recorded in the chat as a system message before the top tip listener sees
        // it.
        onSysMsg(sSysMsg);
        if (null != onTopMsgTipListener) {
            onTopMsgTipListener.onBraodcastMsg(sSysMsg);
        }
    }

    @Override
    public void onChatMode(int nChatMode, String tip) {

        // The tip is shown and the bottom listener told only on a real change, for example from 1
        // to 0; the new value is stored either way.
        if (this.nChatMode.get() != nChatMode) {
            onBraodcastMsg(tip);
            if (null != onMsgBottomListener) {
                onMsgBottomListener.onChatMode(nChatMode);
            }
        }
        this.nChatMode.set(nChatMode);
    }

    public int getChatMode() {
        return nChatMode.get();
    }



    public void release() {
        // The pending list is emptied first. bRunning is then cleared before the interrupt so the
        // thread ends its loop, and only after that is MsgQueue cleared and its database closed.
        synchronized (objChatList) {
            if (null != chatMsgList) {
                chatMsgList.clear();
            }
        }
        // Cleared before the interrupt, so a thread that swallows it sees false and ends.
        bRunning.set(false);
        if (null != chatMsgThread) {
            chatMsgThread.interrupt();
        }

        // release
        MsgQueue.getIns().clear();
        MsgQueue.getIns().closedb();
    }


    public void onUserJoin(UserInfo userInfo) {
        if (!users.contains(userInfo)) {
            users.add(userInfo);
        }
    }

    public void onUserLeave(UserInfo userInfo) {
        if (users.contains(userInfo)) {
            users.remove(userInfo);
        }

        // Removal is by id, so this map entry goes even if the list lookup above found no equal
        // UserInfo.
        if (phoneUserMap.containsKey(userInfo.getId())){
            phoneUserMap.remove(userInfo.getId());
        }
    }

    public void onUserUpdate(UserInfo userInfo) {
        // Any entry with the same id is removed and the new object appended, so an updated user
        // moves to the end and an unknown one is simply added.
        for (int i = 0; i< users.size(); i++){
            if (userInfo.getId() == users.get(i).getId()) {
                users.remove(i);
                break;
            }
        }
        users.add(userInfo);
    }
    /**
     * 更新用户标记
     * @param id
     */
    public void updateUserMap(Long id, boolean flag) {
        // Besides storing the flag, every call posts TYPE_CHAT_ON_PRIVATE_RECEIVE with no payload.
        userMap.put(id, flag);
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.ChatModeType.TYPE_CHAT_ON_PRIVATE_RECEIVE, null, null);
    }

    public int getTotalActualUsers() {
        // Counts only users whose strUserData is null or empty: with three users where one has
        // data "x", the result is 2.
        int total = 0;
        for(UserInfo u : users) {
            if(u.getStrUserData() == null || u.getStrUserData().equals("")) {
                total ++;
            }
        }
        return total;
    }
    public void clearUsersList() {
        users.clear();
    }
    /**
     * 保存 聊天记录
     **/
    private AbsChatMessage chatObj;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public void setChatObj(AbsChatMessage msgObj){
        this.chatObj = msgObj;
    }
    public AbsChatMessage getChatObj() {
    	return chatObj;
    }
    
    /**
     * 判断是否是显示默认频道 聊天
     * @return
     */
    private boolean isPublic = false;
    public boolean isShowPublic() {return isPublic;
    }
    public void setShowPublic(boolean isShow){
        this.isPublic = isShow;
    }
}
