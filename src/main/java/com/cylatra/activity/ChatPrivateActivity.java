/*
 * A private chat with one user, whose id arrives as the "infoId" extra. onCreate switches the
 * shared ChatImpl singleton to private messages, finds the matching UserInfo in ChatImpl's user
 * list, and wires the input bar and a PrivateChatHolder to it. The back button and the Back key
 * both go through goBack, which passes infoId with true to ChatImpl's user map, switches back to
 * public messages and finishes.
 */
package com.cylatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.gensee.routine.UserInfo;
import com.gensee.rtlib.ChatResource;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.chat.PrivateMessage;
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.holder.bottom.QcInputBottomHolder;
import com.cylatra.holder.chat.PrivateChatHolder;
import com.cylatra.holder.chat.impl.ChatImpl;
import com.cylatra.holder.chat.impl.MsgQueue;
import com.netmeetingsdk.R;

import java.util.List;

public class ChatPrivateActivity extends BaseActivity implements View.OnClickListener{
    private View mView;
    private ChatImpl chatImpl;
    private QcInputBottomHolder mQcInputBottomHolder;
    private long infoId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(this,R.layout.private_live_layout,null);
        setContentView(mView);
        // Switches the shared ChatImpl singleton to private messages, replacing whatever
        // ChatFragment set; goBack sets public messages again.
        ChatImpl.getInstance().setChatObj(new PrivateMessage());
        mView.findViewById(R.id.btnback).setOnClickListener(this);
        ChatResource.initChatResource(getApplicationContext());
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0. The loop takes the first user with that id; with no match, no
        // recipient is set on the holder.
        infoId = intent.getLongExtra("infoId", 0);
        List<UserInfo> list = ChatImpl.getInstance().getUsers();
        UserInfo userInfo = null;
        for (int i = 0; i < list.size(); i++) {
            if (infoId == list.get(i).getId()) {
                userInfo = list.get(i);
                break;
            }
        }
        chatImpl = ChatImpl.getInstance();
        chatImpl.setOnSysMsgListener();
        mQcInputBottomHolder = new QcInputBottomHolder(findViewById(R.id.input_bottom_ly), null);
        chatImpl.setOnMsgBottomListener(mQcInputBottomHolder);
        // The callback is set directly on the RtSdk here, while ChatFragment goes through
        // RtSDKLive.setChatCallBack.
        RtSDKLive.getInstance().getRtSDK().setChatCallback(chatImpl);
        PrivateChatHolder chatHolder = new PrivateChatHolder(findViewById(R.id.private_chat_ly), chatImpl);
        chatHolder.setInputBottomHolder(mQcInputBottomHolder);
        if (null != userInfo) {
            chatHolder.setToUser(userInfo);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from other views return early.
        if(v.getId() != R.id.btnback) {
            return;
        }

        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so goBack's cleanup replaces the default close.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    private void goBack() {
        chatImpl.updateUserMap(infoId, true);
        // The public chat list below filters by this too: hand it back and reload that list.
        chatImpl.setChatObj(new PublicMessage());
        MsgQueue.getIns().getMsgList();
        finish();
        // The keyboard is hidden after finish is requested, while the input view still exists.
        mQcInputBottomHolder.hideKeyBoard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
