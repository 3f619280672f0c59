/*
 * Shows the public chat list and turns a tap on a row into a private-chat request. After the base
 * setup it installs a click handler and a PublicChatAnotherAdapter on lvChat. refreshMsg packs a
 * message batch into an android.os.Message and hands it to the inherited sendMessage. loadMore and
 * refresh run on the shared ThreadPool: they look up the local user and ask MsgQueue for that
 * user's messages, leaving delivery of the results to MsgQueue. show toggles visibility and
 * scrolls to the bottom when shown.
 */
package com.cylatra.holder.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.holder.chat.impl.MsgQueue;
import com.cylatra.holder.chat.impl.PublicChatAnotherAdapter;

import java.util.List;

public class PublicChatSelfHolder extends ChatHolder {

    public void setOnChatSelfHolderListener(
            OnChatSelfHolderListener onChatSelfHolderListener) {
        this.onChatSelfHolderListener = onChatSelfHolderListener;
    }

    private OnChatSelfHolderListener onChatSelfHolderListener;

    public PublicChatSelfHolder(View rootView, Object object) {
        super(rootView, object);
    }

    public void onClick(View v) {
    }

    @Override
    protected void initData(Object tag) {
    }

    @Override
    protected void initComp(Object tag) {
        super.initComp(tag);

        // The row position is turned into a UserInfo by the inherited onChatItemClick; with no
        // listener set, the tap has no further effect.
        lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                UserInfo userInfo = PublicChatSelfHolder.this.onChatItemClick(position, id);
                if (null != onChatSelfHolderListener) {
                    onChatSelfHolderListener.privateToUser(userInfo);
                }
            }
        });
        adapter = new PublicChatAnotherAdapter();
        lvChat.setAdapter(adapter);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        return false;
    }

    public void refreshMsg(int handleId, List<AbsChatMessage> msgs,
                           boolean bLatestData) {
        // The list rides in obj, handleId becomes what, and bLatestData goes into the bundle under
        // the key LATEST, so the receiver must read all three from the same Message.
        Message msg = new Message();
        msg.obj = msgs;
        msg.what = handleId;
        Bundle b = new Bundle();
        b.putBoolean("LATEST", bLatestData);
        msg.setData(b);
        sendMessage(msg);
    }

    @Override
    public void show(boolean bShow) {
        rootView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        if (bShow) {
            // setLvBottom is called only when showing; hiding leaves the list position as it was.
            setLvBottom(true);
        }
    }

    @Override
    public void loadMore() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. When the SDK has no local user info, -1 is passed as the
                // user id instead of a real one.
                UserInfo userInfo = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
                MsgQueue.getIns().onSelfMessageLoadMore(userInfo == null ? -1 : userInfo.getId());
            }
        });
    }

    @Override
    public void refresh() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
                MsgQueue.getIns().onSelfMessageFresh(userInfo == null ? -1 : userInfo.getId());
            }
        });
    }

    public interface OnChatSelfHolderListener {

		void privateToUser(UserInfo userInfo);
	}

}
