/*
 * Renders one public chat message as a two-sided bubble row and adds a long-press copy menu to
 * each bubble. The sender block is chosen by comparing the sender ID with the local user's ID, as
 * in the private variant. Long-pressing either bubble opens a ChatPopMenu with a single copy
 * entry. Its listener passes the bound message's text to StringUtil.copyInfo, first converting it
 * from HTML to plain text for the receiver bubble. The context saved at inflation supplies the
 * strings, the menu and the copy call.
 */
package com.cylatra.holder.chat.impl;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.utils.StringUtil;
import com.cylatra.view.ChatPopMenu;
import com.netmeetingsdk.R;

import java.util.ArrayList;

/**
 * 公聊另一种appadapter
 */
public class PublicChatAnotherAdapter extends AbstractAdapter {

    private Context mContext;
    /**
     * These flags tell the copy listener which bubble was pressed; only FLAG_RECEIVER changes how
     * the text is converted.
     */
    private static final int FLAG_RECEIVER = 1;
    private static final int FLAG_SENDER = 2;

    @Override
    protected View createView(Context context) {
        mContext = context;
        return LayoutInflater.from(context).inflate(R.layout.public_chat_view_item, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new PublicChatAnotherViewHolder(view);
    }

    private class PublicChatAnotherViewHolder extends AbstractViewHolder {

        private RelativeLayout mReceiver;
        private RelativeLayout mSender;
        private TextView mReceiveName;
        private MyTextViewEx mReceiveMsg;
        private TextView mSenderName;
        private MyTextViewEx mSenderMsg;

        public PublicChatAnotherViewHolder(View view) {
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
            // Declared final so the long-press listeners below capture the message bound at this
            // position.
            final AbsChatMessage chatMessage = (AbsChatMessage) getItem(position);
            UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
            if (chatMessage instanceof PublicMessage) {
                boolean isSender = false;
                // With no local user info, isSender stays false and the message shows on the
                // receiver side.
                if (self != null) {
                    // 判断发送者ID与自己的ID，看是否是自己发出文字
                    if (chatMessage.getSendUserId() == self.getId()) {
                        isSender = true;
                    }
                }

                if (isSender) {
                    showItem(!isSender, mContext.getResources().getString(R.string.chat_show_text_my_self),
                            chatMessage.getRich());
                } else {
                    showItem(!isSender, chatMessage.getSendUserName(), chatMessage.getRich());
                }

                // Both listeners are replaced on every bind, so a long press copies the current
                // message rather than one from an earlier bind. Returning true consumes the long
                // press.
                mReceiveMsg.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        showPop((PublicMessage)chatMessage,v,FLAG_RECEIVER);
                        return true;
                    }
                });

                mSenderMsg.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        showPop((PublicMessage)chatMessage,v,FLAG_SENDER);
                        return true;
                    }
                });
            }
        }

        //长按弹出复制选项
        private void showPop(PublicMessage item,View view,int flag) {
            // A new menu is built on each long press and is anchored to the pressed bubble when
            // shown.
            ChatPopMenu popMenu = new ChatPopMenu(LayoutInflater.from(mContext),
                    mContext);
            popMenu.addMenuItem(mContext.getResources().getString(R.string.copy_title),
                    new MChatPopMenuListener(item,flag));
            // The label list holds the same single copy title that was registered with the
            // listener above.
            ArrayList<String> list = new ArrayList<String>();
            list.add(mContext.getResources().getString(R.string.copy_title));
            popMenu.Show(view, 0, list);
        }

        private class MChatPopMenuListener implements ChatPopMenu.OnMenuClickListener {
            private PublicMessage item;
            private int flag;
            public MChatPopMenuListener(PublicMessage item,int flag){
                this.item =item;
                this.flag = flag;
            }
            @Override
            public void onClick(int pos) {
                String text = item.getText();
                // Receiver text is parsed as HTML and reduced to its plain string; sender text is
                // copied as stored.
                if(flag == FLAG_RECEIVER){
                    text = Html.fromHtml(text).toString();
                }
                String rich = item.getRich();
                if(!TextUtils.isEmpty(rich)){

                }

                StringUtil.copyInfo(mContext, text);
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
            // Each branch shows one block and sets the other to GONE, so only one side of the row
            // is visible after each bind.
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
