/*
 * The public chat screen. It registers with EventBus in onCreate and unregisters in onDestroy.
 * onCreateView switches the shared ChatImpl to public messages, builds the input bar and the
 * PublicChatHolder, and makes ChatImpl the chat callback of RtSDKLive. A TYPE_ROOM_CHAT_PUBLIC
 * event forwards TYPE_ENABLE_PUBLIC_CHAT to the input bar.
 */
package com.cylatra.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.holder.bottom.QcInputBottomHolder;
import com.cylatra.holder.chat.PublicChatHolder;
import com.cylatra.holder.chat.impl.ChatImpl;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

public class ChatFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ChatActivity";
    private PublicChatHolder mChatHolder; // 公聊管理类
    private QcInputBottomHolder mQcInputBottomHolder;
    private ChatImpl chatImpl;
    /**
     * The message code posted to the input bar when public-chat mode is announced.
     */
    public final static int TYPE_ENABLE_PUBLIC_CHAT = 393232;

    private View mView;

    public static int totalUsers = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        mView = inflater.inflate(R.layout.live_layout, null);
        // Sets the shared ChatImpl to public messages. ChatPrivateActivity sets the same singleton
        // to PrivateMessage while it is open, so whichever ran last decides.
        ChatImpl.getInstance().setChatObj(new PublicMessage());
        Log.i(TAG, "setContentView...");
        initView(savedInstanceState);

        return mView;
    }

    private void goBack() {
        sendMsgReaded();
        mQcInputBottomHolder.hideKeyBoard();
    }


    /**
     * The input bar is created before it is given to ChatImpl and to the chat holder, because both
     * keep the same instance.
     */
    private void initView(Bundle savedInstanceState) {

        chatImpl = ChatImpl.getInstance();
        chatImpl.setOnSysMsgListener();

        mQcInputBottomHolder = new QcInputBottomHolder(mView.findViewById(R.id.input_bottom_ly), null);
        chatImpl.setOnMsgBottomListener(mQcInputBottomHolder);
        View view = mView.findViewById(R.id.relRoot);
        RtSDKLive.getInstance().setChatCallBack(chatImpl);

        mChatHolder = new PublicChatHolder(view, chatImpl);
        mChatHolder.setQcInputBottomHolder(mQcInputBottomHolder);

        // The holder is shown and then refreshed, so existing public messages appear at once.
        mChatHolder.show(true);
        mChatHolder.onRefresh();

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Only the public-chat-mode event is handled; all other types are ignored.
     */
    public void onEventMainThread(EventBusObject obj) {
        switch (obj.getType()) {
            case EventBusType.OnChatMode.TYPE_ROOM_CHAT_PUBLIC:
                mQcInputBottomHolder.sendEmptyMessage(TYPE_ENABLE_PUBLIC_CHAT);
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 关闭公聊显示并通知界面
     */
    private void sendMsgReaded() {
        // Public chat stops showing, and a TYPE_CHAT_ON_PUBLIC_TEMP_READED event tells other
        // screens.
        chatImpl.setShowPublic(false);
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC_TEMP_READED, null, null);
    }
}
