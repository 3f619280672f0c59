/*
 * Base list adapter for chat messages that keeps only the messages whose type matches the current
 * chat object held by ChatImpl. notifyData and addData change objectList, then resetList filters
 * it and the view is refreshed. getView reuses recycled rows by keeping the holder from
 * createViewHolder in the row's tag, and subclasses supply the row view and its holder.
 */
package com.cylatra.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylatra.entity.chat.AbsChatMessage;
import com.cylatra.entity.chat.PrivateMessage;
import com.cylatra.entity.chat.PublicMessage;
import com.cylatra.holder.chat.impl.ChatImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdapter extends BaseAdapter {
    private static final String TAG = "AbstractAdapter";
    protected List<Object> objectList = new ArrayList<Object>();
    private AbsChatMessage mChatMessage;

    public AbstractAdapter() {
        resetList();
    }

    /**
     * Rebuilds objectList in place with only PublicMessage items when the current chat is public,
     * or only PrivateMessage items when it is private; if the current chat is neither, the list
     * ends up empty. In the first two cases each item must be an AbsChatMessage, since it is cast
     * before the type test.
     */
    private void resetList() {
        mChatMessage = ChatImpl.getInstance().getChatObj();
        Log.i(TAG, "getChatObj : " + mChatMessage);
        List<Object> tempList = new ArrayList<Object>();
        if (mChatMessage instanceof PublicMessage) {// 当前是群聊
            for (int i = 0; i < objectList.size(); i++) {
                AbsChatMessage object = (AbsChatMessage) objectList.get(i);
                if (object instanceof PublicMessage) {
                    tempList.add(object);
                }
            }
        } else if (mChatMessage instanceof PrivateMessage) {// 当前是私聊
            for (int i = 0; i < objectList.size(); i++) {
                AbsChatMessage object = (AbsChatMessage) objectList.get(i);
                if (object instanceof PrivateMessage) {
                    tempList.add(object);
                }
            }
        }

        objectList.clear();
        objectList.addAll(tempList);
    }

    @Override
    public int getCount() {
        return objectList.size();
    }

    @Override
    public Object getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public <T> void notifyData(List<T> objectList) {

        this.objectList.clear();
        this.objectList.addAll(objectList);
        // The filter runs after the copy, so getCount can be smaller than the size of the list
        // passed in.
        resetList();
        notifyDataSetChanged();
    }

    public <T> void addData(T object, int index) {

        // index must lie in 0..size of the current list; the filter that follows can shift or drop
        // the inserted item.
        objectList.add(index, object);
        resetList();
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        AbstractViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = createView(parent.getContext());
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AbstractViewHolder) convertView.getTag();
        }
        // Runs on every bind, new or recycled, so the holder must set every view of the row here.
        viewHolder.initValue(position);
        return convertView;
    }

    protected abstract View createView(Context context);

    protected abstract AbstractViewHolder createViewHolder(View view);
}
