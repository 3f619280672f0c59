/*
 * Base for the chat list screens, built on a list holder that also listens to XListView refresh
 * and scroll events. The constructor value is taken as the ChatImpl used for sending, and each
 * subclass sets the adapter. onMessage sorts the message codes into three groups: plain refresh,
 * pull-down refresh and load more. Each group pushes the message list into the adapter and updates
 * the list from the bundle's "LATEST" flag. onChatItemClick turns a tapped row into the user a
 * reply should go to, or null.
 */
package com.cylatra.holder.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.cylatra.adapter.AbstractAdapter;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.entity.chat.PrivateMessage;
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.holder.LvHolder;
import com.cylatra.holder.chat.impl.ChatImpl;
import com.cylatra.view.xlistview.XListView;

import java.util.List;

/**
 * 聊天基类
 */
public abstract class ChatHolder extends LvHolder implements XListView.IXListViewListener, AbsListView.OnScrollListener {
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();

    protected ChatImpl chatImpl;
    protected AbstractAdapter adapter ;

    public ChatHolder(View rootView, Object value) {
        super(rootView, value);
        // The cast fails with ClassCastException unless value is a ChatImpl or null.
        chatImpl = (ChatImpl) value ;
    }

    protected void notifyData(List<AbsChatMessage> msgList) {
        // Until a subclass has set the adapter in initComp, data updates are dropped.
        if (null != adapter) {
            adapter.notifyData(msgList) ;
            post(new Runnable() {
                @Override
                public void run() {
                    if (getLvBottom()) {
                    }
                }
            });
        }
    }

    @Override
    public void onMessage(int what, Object obj, Bundle bundle) {
        super.onMessage(what, obj, bundle);
        switch (what) {
            // 响应数据刷新
            case 10000:
            case 10004:
            case 30000:
                notifyData((List<AbsChatMessage>) obj);
                // The bundle must be non-null for these codes; a missing "LATEST" key reads as
                // false.
                updateXListViewUi(bundle.getBoolean("LATEST"));
                break;
            // 响应下拉刷新
            case 10002:
            case 10005:
            case 30002:
                // The order is UI state, then data, then reload. bRefreshing is cleared last so
                // another pull cannot start mid-update.
                updateXListViewUi(bundle.getBoolean("LATEST"));
                notifyData((List<AbsChatMessage>) obj);
                onLvReLoad();
                bRefreshing = false;
                break;
            // 响应聊天消息加载更多
            case 10003:
            case 10006:
            case 30003:
                // The load-more footer is stopped before the new data is applied.
                lvChat.stopLoadMore();
                notifyData((List<AbsChatMessage>) obj);
                updateXListViewUi(bundle.getBoolean("LATEST"));
                bRefreshing = false;
                break;
            default:
                break;
        }
    }

    protected UserInfo onChatItemClick(int position, long id) {
        if ( null == adapter || null == chatImpl) {
            return null ;
        }
        // Offset by one, so list position 1 maps to adapter item 0.
        AbsChatMessage absChatMessage = (AbsChatMessage) adapter.getItem(position - 1);
        UserInfo toUser = null ;
        // For a private message the target is the other party. If self sent it, the target is the
        // receiver (name from getReceiveName). If self received it, the target is the sender. If
        // self is neither, the result is null.
        if (absChatMessage instanceof PrivateMessage) {
            UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo() ;
            if (null != self) {
                if (absChatMessage.getSendUserId() == self.getId()) {
                    toUser = new UserInfo() ;
                    toUser.setId(absChatMessage.getReceiveUserId());
                    toUser.setName(((PrivateMessage) absChatMessage).getReceiveName());
                } else if (absChatMessage.getReceiveUserId() == self.getId()) {
                    toUser = new UserInfo() ;
                    toUser.setId(absChatMessage.getSendUserId());
                    toUser.setName(absChatMessage.getSendUserName());
                }
            } else {
                GenseeLog.e(TAG, "onChatItemClick self is null abschatmessage = " + absChatMessage);
            }
        } else if (absChatMessage instanceof PublicMessage) {
            UserInfo self = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo() ;
            if (null != self) {
                if (absChatMessage.getSendUserId() == self.getId()) {

                } else {
                    toUser = new UserInfo() ;
                    toUser.setId(absChatMessage.getSendUserId());
                    toUser.setName(absChatMessage.getSendUserName());
                }
            } else {
                GenseeLog.e(TAG, "onChatItemClick self is null abschatmessage = " + absChatMessage);
            }
        }

        // The caller must handle null: no adapter or chatImpl, unknown self, own public message,
        // or some other message type.
        if (null == toUser) {
            GenseeLog.e(TAG, "onChatItemClick to user is null abschatmessage = " + absChatMessage);
        }

        return toUser ;
    }

}
