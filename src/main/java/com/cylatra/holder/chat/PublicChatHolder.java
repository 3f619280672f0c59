/*
 * Shows the public chat list and a second list with only the user's own messages, managed by
 * PublicChatSelfHolder. It links both to the QC input bar and MsgQueue. MsgQueue callbacks for the
 * main list become Messages with codes 10000, 10002 and 10003 for ChatHolder.onMessage. Callbacks
 * for the own-message list go to the self holder with codes 10004, 10005 and 10006. Toggling the
 * bar's own-messages option calls querySelfMsg, which shows or hides the self list and loads or
 * resets its data. Pull-down and load-more requests run on a thread pool.
 */
package com.cylatra.holder.chat;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.holder.InputBottomHolder;
import com.cylatra.holder.bottom.QcInputBottomHolder;
import com.cylatra.holder.chat.impl.MsgQueue;
import com.cylatra.holder.chat.impl.PublicChatAnotherAdapter;
import com.cylatra.view.ChatPopMenu;
import com.netmeetingsdk.R;

import java.util.List;

/**
 * 公聊界面
 */
public class PublicChatHolder extends ChatHolder implements MsgQueue.OnPublicChatHolderListener,
        InputBottomHolder.OnPublicChatBottomListener {
    /**
     * Set via setQcInputBottomHolder; it may be null, so uses are checked.
     */
    private QcInputBottomHolder mInputBottomHolder ;
    private RelativeLayout lyPublicChat ;
    /**
     * Created in initComp; null before that, which the self callbacks allow for.
     */
    private PublicChatSelfHolder mSelfLvHolder ;
    private ChatPopMenu mPopMenu ;

    public PublicChatHolder(View rootView, Object value) {
        super(rootView, value);
        // Registers for public and own-message callbacks on the shared MsgQueue at construction.
        MsgQueue.getIns().setOnPublicChatHolderListener(this);
    }

    public void setQcInputBottomHolder(QcInputBottomHolder bottomHolder) {
        this.mInputBottomHolder = bottomHolder ;
        if (null != mInputBottomHolder) {
            mInputBottomHolder.setOnPublicChatBottomListener(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        // Looked up here so that show() can toggle the whole public panel.
        lyPublicChat = (RelativeLayout)findViewById(R.id.public_chat_ly) ;
        super.initComp(value);
        // 适配器处理
        adapter = new PublicChatAnotherAdapter();
        lvChat.setAdapter(adapter);
        // The own-messages list lives in public_chat_self_ly and gets the same constructor value,
        // so it uses the same ChatImpl.
        mSelfLvHolder = new PublicChatSelfHolder(findViewById(R.id.public_chat_self_ly), value);
    }

    @Override
    public boolean isLvBottom() {
        return getLvBottom();
    }

    @Override
    public void refreshMsg(List<AbsChatMessage> msgList, boolean bLatest) {
        refreshMsg(10000, msgList, bLatest);
    }

    @Override
    public void onPullMsg(List<AbsChatMessage> msgList, boolean bLatest) {
        refreshMsg(10002, msgList, bLatest);
    }

    @Override
    public void onLoadMsg(List<AbsChatMessage> msgList, boolean bLatest) {
        refreshMsg(10003, msgList, bLatest);
    }

    /**
     * Unlike the private chat, no "OWNERID" is added, because public messages are not filtered by
     * peer.
     */
    private void refreshMsg(int what, List<AbsChatMessage> msgList, boolean bLatest) {
        Message message = new Message() ;
        message.obj = msgList ;
        message.what = what ;
        Bundle bundle = new Bundle() ;
        bundle.putBoolean("LATEST", bLatest);
        message.setData(bundle);
        sendMessage(message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is offset by one, as in onChatItemClick.
        PublicMessage item = (PublicMessage) adapter.getItem(position - 1);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        Log.i("Test","width : " + parent.getWidth() + "  height : " + parent.getHeight()
                + " location[0] : " + location[0]
                + "  location[1] : " + location[1]
                + "  left:" + parent.getLeft()
                + "  view left:" + view.getLeft()
                + "  parent.getScaleX() : " + parent.getScaleX());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PublicMessage item = (PublicMessage) adapter.getItem(position - 1);

        // long click 处理
        initPopupView(item,view);

        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void initPopupView(PublicMessage item,View parent) {
    }

    @Override
    public void refreshSelfMsg(List<AbsChatMessage> msgList, boolean bLatest) {
        // Runs on the UI thread because it touches the input bar. An empty list shows the
        // chat_only_me hint there.
        post(new Runnable() {
            @Override
            public void run() {
                if (msgList.size() <= 0 && null != mInputBottomHolder) {
                    mInputBottomHolder.onlyMeMsg(getString(R.string.chat_only_me));
                }
            }
        });
        if (null != mSelfLvHolder) {
            // The self list's own holder handles code 10004 as a refresh.
            mSelfLvHolder.refreshMsg(10004, msgList, bLatest);
        }
    }

    @Override
    public void onPullSelfMsg(List<AbsChatMessage> msgList, boolean bLatest) {
        if (null != mSelfLvHolder) {
            mSelfLvHolder.refreshMsg(10005, msgList, bLatest);
        }
    }

    @Override
    public void onLoadSelfMsg(List<AbsChatMessage> msgList, boolean bLatest) {
        if (null != mSelfLvHolder) {
            mSelfLvHolder.refreshMsg(10006, msgList, bLatest);
        }
    }

    @Override
    public void show(boolean isShow) {
        // Needs initComp to have run first, because lyPublicChat is dereferenced without a check.
        lyPublicChat.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isSelfLvBottom() {
        // Reports false when the self list does not exist.
        return null == mSelfLvHolder ? false : mSelfLvHolder.getLvBottom();
    }

    @Override
    protected void refresh() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MsgQueue.getIns().onMessageFresh();
            }
        });
    }

    @Override
    protected void loadMore() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MsgQueue.getIns().onMessageLoadMore();
            }
        });
    }

    @Override
    public void querySelfMsg(boolean bSelected) {

        // The self list is shown or hidden first, before any data request.
        if (null != mSelfLvHolder) {
            mSelfLvHolder.show(bSelected);
        }
        if (bSelected) {
            final UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo() ;
            // With no self info, nothing is fetched for the self list.
            if (null != self) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        MsgQueue.getIns().getSelfLatestMsg(self.getId());
                    }
                });
            }
        } else {
            // On deselect, both MsgQueue calls run on the calling thread rather than the pool.
            MsgQueue.getIns().getMsgList();
            MsgQueue.getIns().resetSelfList();
        }
    }

    @Override
    public void sendPublicMsg(String text, String rich) {
        // Messages are dropped when no ChatImpl was supplied.
        if (null != chatImpl) {
            chatImpl.sendPublicMsg(text, rich);
        }
    }
}
