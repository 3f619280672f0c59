/*
 * Fills a single-layout public chat row for system, public and private messages. Sender name, rich
 * content, bottom divider and a clock time are set first for every item. A branch on the message
 * type then overrides the title, icon and colours. Public messages look up the sender in the SDK
 * user list to choose host or self styling. Private messages get an underlined "who to whom" title
 * built from string resources.
 */
package com.cylatra.holder.chat.impl;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.view.MyTextViewEx;
import com.cylatra.adapter.AbstractAdapter;
import com.cylatra.adapter.AbstractViewHolder;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.entity.chat.PrivateMessage;
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.entity.chat.SysMessage;
import com.cylatra.utils.GenseeUtils;
import com.netmeetingsdk.R;

/**
 * @title 公聊appadapter
 */

public class PublicChatAdapter extends AbstractAdapter {

    @Override
    protected View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.public_chat_item, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new PublicChatViewHolder(view);
    }

    private class PublicChatViewHolder extends AbstractViewHolder {

        private ImageView ivTitle;
        private TextView tvTitle;
        private TextView tvTime;
        private MyTextViewEx tvContent;
        private ImageView ivBottomLine;

        public PublicChatViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            // Only the icon's background is changed per message type; its image content is not set
            // here.
            ivTitle = (ImageView) view.findViewById(R.id.item_tip_iv);
            tvTitle = (TextView) view.findViewById(R.id.title_tv);
            tvTime = (TextView) view.findViewById(R.id.time_tv);
            tvContent = (MyTextViewEx) view.findViewById(R.id.content_tv);
            ivBottomLine = (ImageView) view.findViewById(R.id.bottom_line_iv);
        }

        @Override
        public void initValue(int position) {
            AbsChatMessage chatMessage = (AbsChatMessage) getItem(position);
            // This raw sender name is the default title; every typed branch replaces it except the
            // private branch when the local user is unknown.
            tvTitle.setText(chatMessage.getSendUserName());
            tvContent.setRichText(chatMessage.getRich());
            // The divider is hidden only on the last row; with getCount() of 5, position 4 is GONE
            // and positions 0 to 3 show it.
            ivBottomLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

            // getTime() is in milliseconds; the fields below are derived from whole seconds since
            // the epoch.
            long seconds = chatMessage.getTime() / 1000;
            // Hour is (seconds / 3600 % 24 + 8) % 24, shifted by 8 and wrapped to 0–23. For
            // getTime() 3,723,000, seconds is 3723: hour (1 + 8) % 24 = 9, minute 123 / 60 = 2,
            // second 123 % 60 = 3, giving "09:02:03".
            tvTime.setText(String.format("%02d", ((seconds / 3600 % 24 + 8)) % 24) + ":"
                    + String.format("%02d", (seconds % 3600 / 60)) + ":"
                    + String.format("%02d", (seconds % 3600 % 60)));
            if (chatMessage instanceof SysMessage) {
                tvTitle.setText(R.string.chat_sys);
                tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.public_chat_item_default_tip));
                ivTitle.setBackgroundResource(R.drawable.chat_sys_iv);
                tvContent.setTextColor(tvContent.getContext().getResources().getColor(R.color.public_chat_item_sys_content));
            } else if (chatMessage instanceof PublicMessage) {
                // The public title uses the nickname after GenseeUtils.filterNickName, replacing
                // the unfiltered name set above.
                tvTitle.setText(GenseeUtils.filterNickName(chatMessage.getSendUserName()));
                UserInfo sendUser = RtSDKLive.getInstance().getRtSDK().getUserById(chatMessage.getSendUserId());
                UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();

                tvContent.setTextColor(tvContent.getContext().getResources().getColor(R.color.public_chat_item_default_content));
                // Without a matching user entry, the row uses the default icon and the default tip
                // colour, and keeps the filtered name.
                if (null != sendUser) {
                    boolean bHost = sendUser.IsHost();
                    // Self is decided by comparing the looked-up sender's ID with the local user's
                    // ID; it stays false while the local user info is null.
                    boolean bSelf = false;
                    if (null != self && self.getId() == sendUser.getId())
                        bSelf = true;

                    // Host plus self gives the host icon, the "me" title and the default tip
                    // colour. Host alone gives the host icon and the host tip colour. Self alone
                    // gives "me" with the default icon. Anyone else gets the default icon with the
                    // host tip colour.
                    if (bHost && bSelf) {
                        ivTitle.setBackgroundResource(R.drawable.chat_host_iv);
                        tvTitle.setText(tvTitle.getContext().getResources().getString(R.string.chat_me));
                        tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.public_chat_item_default_tip));
                    } else if (bHost) {
                        ivTitle.setBackgroundResource(R.drawable.chat_host_iv);
                        tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.public_chat_item_host_tip));
                    } else if (bSelf) {
                        tvTitle.setText(tvTitle.getContext().getResources().getString(R.string.chat_me));
                        ivTitle.setBackgroundResource(R.drawable.chat_default_iv);
                        tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.public_chat_item_default_tip));
                    } else {
                        ivTitle.setBackgroundResource(R.drawable.chat_default_iv);
                        tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.public_chat_item_host_tip));
                    }
                } else {
                    ivTitle.setBackgroundResource(R.drawable.chat_default_iv);
                    tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.public_chat_item_default_tip));
                }
            } else if (chatMessage instanceof PrivateMessage) {
                // The private branch always uses the default icon; only the title depends on the
                // local user.
                UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
                ivTitle.setBackgroundResource(R.drawable.chat_default_iv);
                tvContent.setTextColor(tvContent.getContext().getResources().getColor(R.color.public_chat_item_default_content));
                if (null != self) {
                    String sTitle = "";
                    UserInfo sendUser = RtSDKLive.getInstance().getRtSDK().getUserById(chatMessage.getSendUserId());
                    // Sent by the local user, the title reads chat_me, chat_to, the receiver's
                    // filtered name, chat_say. Otherwise it reads the sender's filtered name,
                    // chat_to, chat_me, chat_say. Each piece is followed by a space. A sender
                    // missing from the user list also takes the second form.
                    if (null != sendUser && sendUser.getId() == self.getId()) {
                        sTitle = tvTitle.getContext().getResources().getString(R.string.chat_me) + " ";
                        sTitle += tvTitle.getContext().getResources().getString(R.string.chat_to) + " ";
                        sTitle += GenseeUtils.filterNickName(((PrivateMessage) chatMessage).getReceiveName()) + " ";
                        sTitle += tvTitle.getContext().getResources().getString(R.string.chat_say) + " ";
                    } else {
                        sTitle = GenseeUtils.filterNickName(((PrivateMessage) chatMessage).getSendUserName()) + " ";
                        sTitle += tvTitle.getContext().getResources().getString(R.string.chat_to) + " ";
                        sTitle += tvTitle.getContext().getResources().getString(R.string.chat_me) + " ";
                        sTitle += tvTitle.getContext().getResources().getString(R.string.chat_say) + " ";
                    }
                    // Wrapping the title in <u> tags and passing it through Html.fromHtml renders
                    // it underlined.
                    tvTitle.setText(Html.fromHtml("<u>" + sTitle + "</u>"));
                    tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.public_chat_item_to_tip));
                } else {
                    GenseeLog.d("publicchatadapter", "privatemsg error = " + chatMessage);
                }
            }
        }
    }
}
