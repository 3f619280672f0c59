/*
 * Shows a one-to-one chat with the peer held in toUser and links it to the shared input bar and to
 * MsgQueue. setToUser opens the chat: it switches the input bar to the private tab, registers for
 * user-leave events, clears the list and fetches the latest history on a pool thread. MsgQueue
 * answers through refreshMsg, onPullMsg and onLoadMsg. These wrap the list in a Message tagged
 * with the owner id, and onMessage drops any message not meant for the current peer. close undoes
 * setToUser and sets toUser to null, after which nothing more reaches the list.
 */
package com.cylatra.holder.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;
import com.gensee.view.MyTextViewEx;
import com.cylatra.adapter.AbstractAdapter;
import com.cylatra.adapter.AbstractViewHolder;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.entity.chat.PrivateMessage;
import com.cylatra.holder.InputBottomHolder;
import com.cylatra.holder.chat.impl.MsgQueue;
import com.cylatra.holder.chat.impl.PrivateChatAnotherAdapter;
import com.netmeetingsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊界面处理
 */
public class PrivateChatHolder extends ChatHolder implements InputBottomHolder.OnPrivateChatBottomListener
        , MsgQueue.OnPrivateChatHolderListener
        ,RtSDKLive.OnUserLeaveListener{

    /**
     * Registers this holder as the bar's private-send listener; a null bar is stored but not
     * registered.
     */
    public void setInputBottomHolder(InputBottomHolder mInputBottomHolder) {
        this.mInputBottomHolder = mInputBottomHolder;
        if (null != this.mInputBottomHolder) {
            this.mInputBottomHolder.setOnPrivateChatBottomListener(this);
        }
    }

    /**
     * Optional; every use below is null-checked.
     */
    private InputBottomHolder mInputBottomHolder ;

    /**
     * The open chat's peer; null means no private chat is open. It gates onMessage, sendPrivateMsg
     * and the owner id sent to MsgQueue.
     */
    private UserInfo toUser ;
    private TextView tvTitle ;
    private ImageView ivClose ;
    private LinearLayout lyToChat ;

    public PrivateChatHolder(View rootView, Object value) {
        super(rootView, value);
        // Registers for private history callbacks on the shared MsgQueue as soon as the holder is
        // built.
        MsgQueue.getIns().setOnPrivateChatHolderListener(this);
    }

    @Override
    public void onMessage(int what, Object obj, Bundle bundle) {
        // Bundle.getLong returns 0 when the key is absent, so a message without "OWNERID" passes
        // only if the peer's id is 0.
        long ownerId = bundle.getLong("OWNERID") ;
        // Drops the message when no chat is open, when the owner is the -1 sentinel, or when it
        // belongs to another peer. Example: peer id 42 with OWNERID 7 is ignored.
        if ( ( null == toUser || ownerId == -1 || toUser.getId() != ownerId) ) {
            return ;
        }
        super.onMessage(what, obj, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.private_chat_close) {
            close() ;
        }
    }

    private void close() {
        if (null != mInputBottomHolder) {
            // The input bar returns to the public tab and its chat mode is restored before the
            // private panel is hidden.
            mInputBottomHolder.setCurSelectIndex(InputBottomHolder.SELECT_PUBLIC_INDEX);
            if (null != chatImpl) {
                mInputBottomHolder.onChatMode(chatImpl.getChatMode());
            }
        }
        if (null != lyToChat) {
            lyToChat.setVisibility(View.GONE);
        }
        // After this, onMessage rejects all later deliveries, because toUser is null.
        MsgQueue.getIns().resetToUserList();
        RtSDKLive.getInstance().setOnUserLeaveListener(null);
        toUser = null ;
        if (null != mInputBottomHolder) {
            mInputBottomHolder.showChatEdt();
        }
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        super.initComp(value);
        // 适配器处理
        adapter = new PrivateChatAnotherAdapter() ;
        lvChat.setAdapter(adapter);

        tvTitle = (TextView)findViewById(R.id.private_chat_to_title_tv) ;

        ivClose = (ImageView)findViewById(R.id.private_chat_close) ;
        ivClose.setOnClickListener(this);

        lyToChat = (LinearLayout)findViewById(R.id.private_chat_ly) ;
    }

    public void setToUser(UserInfo userInfo) {
        // A null user leaves the current state untouched.
        if ( null == userInfo) {

            return ;
        }
        if (null != mInputBottomHolder) {
            mInputBottomHolder.setCurSelectIndex(InputBottomHolder.SELECT_PRIVATE_INDEX);
        }
        // Peer leave events only arrive while a private chat is open; close unregisters them.
        RtSDKLive.getInstance().setOnUserLeaveListener(this);
        toUser = userInfo ;
        // Assumes initComp has already run, since lyToChat is dereferenced without a check.
        lyToChat.setVisibility(View.VISIBLE);
        if (null != tvTitle && null != toUser) {
            // The title uses the SDK's current record for this id, or the passed name once the
            // user is no longer in the room.
            UserInfo desUserInfo = RtSDKLive.getInstance().getRtSDK().getUserById(toUser.getId()) ;
            tvTitle.setText(null == desUserInfo ? toUser.getName() : desUserInfo.getName());
        }
        // Clears any previous peer's rows at once and pins the list to the bottom while history
        // loads.
        notifyData(new ArrayList<AbsChatMessage>());
        setLvBottom(true);
        // History is read off the UI thread. MsgQueue replies through refreshMsg, which arrives in
        // onMessage as code 30000 with this peer's owner id.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo() ;
                if (null != self && null != toUser) {
                    MsgQueue.getIns().getPrivateLatestMsg(self.getId(), toUser.getId());
                }
            }
        });
    }

    @Override
    public boolean isLvBottom() {
        return getLvBottom();
    }

    @Override
    public void sendPrivateMsg(String text, String rich) {
        // Text is dropped silently when no peer is selected or there is no ChatImpl.
        if ( null != chatImpl && null != toUser) {
            chatImpl.sendPrivateMsg(text, rich, toUser.getId());
        }
    }

    /**
     * A row adapter that inflates private_chat_item_layout and shows each message on the "me" side
     * or the "to" side.
     */
    private class PrivateChatAdapter extends AbstractAdapter {

        @Override
        protected View createView(Context context) {
            return LayoutInflater.from(PrivateChatHolder.this.getContext()).inflate(R.layout.private_chat_item_layout, null) ;
        }

        @Override
        protected AbstractViewHolder createViewHolder(View view) {
            return new PrivateChatViewHolder(view);
        }

        private class PrivateChatViewHolder extends AbstractViewHolder {
            private LinearLayout lyChatTo ;
            private TextView tvChatToName ;
            private TextView tvChatToTime ;
            private MyTextViewEx tvChatToContent ;

            private LinearLayout lyChatMe ;
            private TextView tvChatMeName ;
            private TextView tvChatMeTime ;
            private MyTextViewEx tvChatMeContent ;

            public PrivateChatViewHolder(View view) {
                super(view);
            }

            @Override
            public void initView(View view) {
                lyChatTo = (LinearLayout)view.findViewById(R.id.private_chat_to_lay) ;
                tvChatToName = (TextView)view.findViewById(R.id.privat_chat_to_name_tv) ;
                tvChatToTime = (TextView)view.findViewById(R.id.private_chat_to_time_tv) ;
                tvChatToContent = (MyTextViewEx)view.findViewById(R.id.private_chat_to_content_tv) ;

                lyChatMe = (LinearLayout)view.findViewById(R.id.private_chat_me_lay) ;
                tvChatMeName = (TextView)view.findViewById(R.id.privat_chat_me_name_tv) ;
                tvChatMeTime = (TextView)view.findViewById(R.id.private_chat_me_time_tv) ;
                tvChatMeContent = (MyTextViewEx)view.findViewById(R.id.private_chat_me_content_tv) ;
            }

            @Override
            public void initValue(int position) {
                PrivateMessage privateMessage = (PrivateMessage)PrivateChatAdapter.this.getItem(position) ;
                // Worked example: time 3,661,000 ms gives 3661 s, so hours (1+8)%24=9, minutes 1,
                // seconds 1, shown as "09:01:01". A time of 57,600,000 ms is 16 h, so (16+8)%24
                // gives "00:00:00".
                long seconds = privateMessage.getTime() / 1000;

                // 按东八区显示时间，小时数对24取模
                String sTime = String.format("%02d", ((seconds / 3600) % 24 + 8) % 24) + ":" + String.format("%02d", (seconds % 3600) / 60) + ":" + String.format("%02d", (seconds % 3600) % 60);
                UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo() ;
                // When self info is null, neither layout is updated for this row.
                if (null != self) {
                    // Own messages use the chat_me label instead of the sender's name.
                    if (self.getId() == privateMessage.getSendUserId()) {
                        lyChatMe.setVisibility(View.VISIBLE);
                        lyChatTo.setVisibility(View.GONE);
                        tvChatMeName.setText(R.string.chat_me) ;
                        tvChatMeTime.setText(sTime);
                        tvChatMeContent.setRichText(privateMessage.getRich());
                    } else {
                        lyChatMe.setVisibility(View.GONE);
                        lyChatTo.setVisibility(View.VISIBLE);
                        tvChatToName.setText(privateMessage.getSendUserName());
                        tvChatToTime.setText(sTime);
                        tvChatToContent.setRichText(privateMessage.getRich());
                    }
                }
            }
        }

    }

    @Override
    public void refreshMsg(List<AbsChatMessage> msgList, boolean bLatest,long ownerId) {
        refreshMsg(30000, msgList, bLatest, ownerId);
    }

    @Override
    public void onPullMsg(List<AbsChatMessage> msgList, boolean bLatest,long ownerId) {
        refreshMsg(30002, msgList, bLatest, ownerId);
    }

    @Override
    public void onLoadMsg(List<AbsChatMessage> msgList, boolean bLatest,long ownerId) {
        refreshMsg(30003, msgList, bLatest, ownerId);
    }

    /**
     * Packs the list with the "LATEST" and "OWNERID" keys that onMessage reads back to update the
     * list and filter by peer.
     */
    private void refreshMsg(int what, List<AbsChatMessage> msgList, boolean bLatest,
                            long ownerId) {
        Message message = new Message() ;
        message.obj = msgList ;
        message.what = what ;
        Bundle bundle = new Bundle() ;
        bundle.putBoolean("LATEST", bLatest);
        bundle.putLong("OWNERID", ownerId);
        message.setData(bundle);
        sendMessage(message);
    }

    @Override
    public void refresh() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // -1 stands for no peer or unknown self. It is read on the pool thread, so toUser
                // may already have been cleared by close.
                long ownerId = null == toUser ? -1 : toUser.getId() ;
                UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo() ;
                long selfId = null == self ? -1 : self.getId() ;
                MsgQueue.getIns().onPrivateMessageFresh(selfId, ownerId);
            }
        });
    }

    @Override
    public void loadMore() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long ownerId = null == toUser ? -1 : toUser.getId() ;
                UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo() ;
                long selfId = null == self ? -1 : self.getId() ;
                // Same sentinel scheme as refresh, but asks MsgQueue for older messages.
                MsgQueue.getIns().onPrivateMessageLoadMore(selfId, ownerId);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
        // Only a leave by the currently open peer is acted on.
        if (null != toUser && toUser.getId() == userInfo.getId()) {
            post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Marks the peer as offline: the name gets the "[离线]" suffix, and the colour and pixel size
     * come from the offline resources.
     */
    private void offlineTitle() {
        if (null != tvTitle && null != toUser) {
            String sTitle = toUser.getName();
            sTitle += "[离线]" ;
            tvTitle.setText(sTitle);
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.private_chat_offline_title));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.private_chat_title_offline_text));
        }
    }

    /**
     * Formats chat_to_user_tip with the peer's name and switches back to the normal title colour
     * and size.
     */
    private void onlineTitle() {
        if (null != tvTitle && null != toUser) {
            String sTitle = String.format(getString(R.string.chat_to_user_tip),toUser.getName()) ;
            tvTitle.setText(sTitle);
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.private_chat_title));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.private_chat_title_text));
        }
    }
}
