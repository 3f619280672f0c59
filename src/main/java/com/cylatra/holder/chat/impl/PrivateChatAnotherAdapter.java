/*
 * Renders one private chat message as a two-sided bubble row. A message whose sender ID equals the
 * local user's ID goes in the sender block, labelled with the "myself" string. Any other message
 * goes in the receiver block, labelled with the sender's name. Only PrivateMessage items are
 * bound, so a row holding any other type keeps whatever its views last showed. The context
 * captured when the row is inflated supplies the label string.
 */
package com.cylatra.holder.chat.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.gensee.view.MyTextViewEx;
import com.cylatra.adapter.AbstractAdapter;
import com.cylatra.adapter.AbstractViewHolder;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.entity.chat.PrivateMessage;
import com.netmeetingsdk.R;

/**
 * 私聊item适配器
 */
public class PrivateChatAnotherAdapter extends AbstractAdapter {

    /**
     * Assigned only in createView, so it stays null until a row has been inflated; initValue reads
     * it for the "myself" label.
     */
    private Context mContext;

    @Override
    protected View createView(Context context) {
        mContext = context;
        return LayoutInflater.from(context).inflate(R.layout.public_chat_view_item, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new PrivateChatAnotherViewHolder(view);
    }

    private class PrivateChatAnotherViewHolder extends AbstractViewHolder {

        private RelativeLayout mReceiver;
        private RelativeLayout mSender;
        private TextView mReceiveName;
        private MyTextViewEx mReceiveMsg;
        private TextView mSenderName;
        private MyTextViewEx mSenderMsg;

        public PrivateChatAnotherViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            mReceiver = (RelativeLayout) view.findViewById(R.id.msg_receiver);
            mSender = (RelativeLayout) view.findViewById(R.id.msg_sender);
            mReceiveName = (TextView) view.findViewById(R.id.receive_name);
            mReceiveMsg = (MyTextViewEx) view.findViewById(R.id.receive_msg);
            mSenderName = (TextView) view.findViewById(R.id.sender_name);
            mSenderMsg = (MyTextViewEx) view.findViewById(R.id.sender_msg);
        }

        @Override
        public void initValue(int position) {
            AbsChatMessage chatMessage = (AbsChatMessage) getItem(position);
            UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
            if (chatMessage instanceof PrivateMessage) {
                // Stays false when the local user info is null, so every message then renders on
                // the receiver side.
                boolean isSender = false;
                if (self != null) {
                    // 判断发送者ID与自己的ID，看是否是自己发出文字
                    if (chatMessage.getSendUserId() == self.getId()) {
                        isSender = true;
                    }
                }

                if (isSender) {
                    // showItem takes "is receiver", hence the negation: a self-sent message passes
                    // false and lands in the sender block.
                    showItem(!isSender, mContext.getResources().getString(R.string.chat_show_text_my_self),
                            chatMessage.getRich());
                } else {
                    showItem(!isSender, chatMessage.getSendUserName(), chatMessage.getRich());
                }
            }
        }

        /**
         * 消息显示方向
         *
         * @param isReceiver true显示接收广播
         * @param sendName   发送名称
         * @param msg        发送消息内容
         */
        private void showItem(boolean isReceiver, String sendName, String msg) {
            // Each branch shows one block and sets the other to GONE, so whichever side was
            // visible from an earlier bind is cleared.
            if (isReceiver) {

                mReceiver.setVisibility(View.VISIBLE);
                mSender.setVisibility(View.GONE);

                mReceiveName.setText(sendName);
                mReceiveMsg.setRichText(msg);
            } else {
                mSender.setVisibility(View.VISIBLE);
                mReceiver.setVisibility(View.GONE);

                mSenderName.setText(sendName);
                mSenderMsg.setRichText(msg);
            }
        }
    }

}
